/*
 * Robolectric tests drive MainActivity, CategoryItem and Activity_EUConsent against a local HTTP
 * server that setUp starts from AppRun.data with two category names and tearDown stops. Each test
 * builds an activity through its lifecycle, then checks the category list, toasts, started
 * intents, the banner slot or the consent state. The app reads server URLs, ad switches and
 * consent text from static Constant fields. So setUp calls AppRun.reset and then sets the API
 * path, app ID and image folders before any activity starts. Tests simulate lost network by
 * clearing the active network info on the shadow ConnectivityManager.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.item.ItemAllPhotos;
import com.example.util.Constant;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started in every setUp and stopped in tearDown, so no test inherits another's server.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // what LoadInfo reads from the settings at launch
        Constant.AP = "/api.php?appid=";
        Constant.APPID = "1";
        Constant.SERVER_IMAGE_UPFOLDER_CATEGORY = Constant.SERVER_IMAGE_CATEGORY_THUMB = "/";
        server = AppRun.serve(AppRun.data(new String[0], "Good Morning", "Sunday"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Finds the category list and waits until MainActivity has set its adapter, because the
     * categories come from a load that finishes later on the main looper; counts are read only
     * after this.
     */
    private static ListView categories(MainActivity main) {
        ListView list = main.findViewById(R.id.lsv_allphotos);
        AppRun.until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * The adapter's items must be ItemAllPhotos, otherwise the cast throws.
     */
    private static String row(ListView list, int position) {
        return ((ItemAllPhotos) list.getAdapter().getItem(position)).getCategoryName();
    }

    /**
     * Once the active network is null, every activity built later in the same test sees no
     * connection and takes its offline path.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void categoriesFromTheServerAreListedAndKeptForOffline() {
        // The first launch is online, so the two names given in setUp come back in the same order.
        ListView online = categories(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(2, online.getAdapter().getCount());
        assertEquals("Good Morning", row(online, 0));
        assertEquals("Sunday", row(online, 1));

        // With the network gone before the second launch, the two rows can only come from what the
        // first launch kept, and no toast may appear.
        offline();
        ListView stored = categories(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(2, stored.getAdapter().getCount());
        assertEquals("Sunday", row(stored, 1));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineWithNothingStoredAsksForAFirstOnlineLoad() {
        offline();
        ListView list = categories(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(0, list.getAdapter().getCount());
        // The expected text ends with a space and must match the app's message exactly.
        assertEquals("First Time Load Application from Internet ",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryListRetriesOnTheOtherServer() throws Exception {
        // Both the primary and the current URL point at AppRun.down(), so the first request fails.
        // The list still fills, and SERVER_URL ending equal to back_serv shows the app moved to
        // the backup.
        Constant.prim_serv = Constant.SERVER_URL = AppRun.down();
        ListView list = categories(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Constant.back_serv, Constant.SERVER_URL);
    }

    @Test
    public void leavingWhileTheCategoriesLoadShowsNothing() throws Exception {
        // Holds the server's reply until the activity is destroyed, so the answer can only arrive
        // after the screen is gone.
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back below to build SERVER_URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the exchange is dropped without a response.
                return;
            }
            // The length 2 is the byte count of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        slow.start();
        try {
            Constant.SERVER_URL = "http://127.0.0.1:" + slow.getAddress().getPort();
            // Runs the whole lifecycle through destroy before the reply is released.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            left.countDown();

            // the answer reaches the main looper after the screen is gone
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Polls for up to 10000 ms, 20 ms at a time, until a task lands on the main looper,
            // then runs it with idle(). If nothing arrives in time, idle() has nothing to run and
            // the toast check still holds.
            long end = System.currentTimeMillis() + 10000;
            while (main.isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            main.idle();
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void tapOnACategoryOpensItsImagesAfterTheInterstitial() {
        // With the interstitial switched on, the ad stubs report no fill, and the app must still
        // go on to CategoryItem.
        Constant.GG_INTER_ADS_ON_CAT = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = categories(main);
        // Position 1, id 1, is "Sunday", the second category.
        list.performItemClick(list, 1, 1);

        // A one-element array lets the lambda keep the intent it polls for, since a lambda
        // captures only effectively final locals.
        Intent[] opened = new Intent[1];
        assertTrue(AppRun.until(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(CategoryItem.class.getName(), opened[0].getComponent().getClassName());
        // Built from the captured intent so CategoryItem gets the extras MainActivity put there,
        // which decide its title.
        CategoryItem item = Robolectric.buildActivity(CategoryItem.class, opened[0]).setup().get();
        GridView grid = item.findViewById(R.id.grid);
        assertTrue(AppRun.until(() -> grid.getAdapter() != null));
        assertEquals("Sunday", item.getTitle());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void bannerSlotFallsBackToTheStartAppBanner() {
        // Runs ad modes 0, 1 and 2 in turn, each on a fresh MainActivity.
        for (int mode = 0; mode <= 2; mode++) {
            Constant.SHOW_ADS_MODE = mode;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            LinearLayout slot = main.findViewById(R.id.ll_banner);

            // Waits until the slot's last child is the StartApp Banner, meaning the fallback has
            // been added.
            assertTrue(AppRun.until(() -> slot.getChildCount() > 0
                    && slot.getChildAt(slot.getChildCount() - 1) instanceof Banner));
            // only mode 0 tries the AdMob banner first, and hides it
            assertEquals(mode == 0 ? 2 : 1, slot.getChildCount());
            // Mode 0 gives two children, AdView then Banner; modes 1 and 2 give the Banner alone.
            assertEquals(mode == 0, slot.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void consentScreenFromTheMenuRecordsTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_consent);
        // The menu click starts the consent screen at once, so the intent is read without waiting.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_EUConsent.class.getName(), opened.getComponent().getClassName());

        Activity_EUConsent consent =
                Robolectric.buildActivity(Activity_EUConsent.class, opened).setup().get();
        // The consent form appears only after its load callback runs on the main looper, hence the
        // wait.
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Item 0 is "Personalized ads" when the form offers that option, and the asserts expect
        // PERSONALIZED.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals("PERSONALIZED", Constant.r_consent);
        assertEquals(ConsentStatus.PERSONALIZED,
                ConsentInformation.getInstance(consent).getConsentStatus());
        // After the choice the consent screen opens MainActivity and finishes itself.
        assertTrue(AppRun.started(consent, MainActivity.class));
        assertTrue(consent.isFinishing());
    }
}

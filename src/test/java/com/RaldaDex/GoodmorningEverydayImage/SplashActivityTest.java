/*
 * Robolectric tests cover the launch flow: SplashActivity loads settings from a local HTTP server
 * that AppRun builds from key=value strings, asks for storage permission, records consent, then
 * opens MainActivity or Activity_Updated or closes. Most tests serve through launch, which first
 * stops any earlier server, so a test can launch twice; tearDown stops what is left. Results are
 * read from static Constant fields, toasts, alert dialogs and the intents a shadow activity
 * recorded. The ad stubs report no fill, so the interstitial chain runs through its fallbacks.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.example.util.Constant;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application ID of the build; both store links must end with it.
     */
    private static final String PK = BuildConfig.APPLICATION_ID;
    /**
     * Stays null in tests that serve nothing, which is why tearDown checks for null.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Stops the earlier server through tearDown, serves the given settings with one category,
     * "Sunday", and runs SplashActivity through setup. Called twice in one test, it leaves only
     * the newest server running.
     */
    private SplashActivity launch(String... settings) throws Exception {
        tearDown();
        server = AppRun.serve(AppRun.data(settings, "Sunday"));
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Waits until SplashActivity has asked for a permission, then delivers the answer for
     * WRITE_EXTERNAL_STORAGE directly, since Robolectric shows no permission dialog to tap.
     */
    private static void allow(SplashActivity splash, int answer) {
        assertTrue(AppRun.until(() -> shadowOf(splash).getLastRequestedPermission() != null));
        splash.onRequestPermissionsResult(124,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{answer});
    }

    @Test
    public void launchLoadsSettingsAndGoesThroughTheInterstitialChainToMain() throws Exception {
        // with the store app the update check answers; the other launches go on after it fails
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering a package with the store's name makes the shadow PackageManager report it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // The asserts below expect these settings to give adShow 4 and both interstitial switches
        // on.
        SplashActivity splash = launch("aim=3", "adsw=4");
        allow(splash, PackageManager.PERMISSION_GRANTED);

        assertTrue(AppRun.until(() -> AppRun.started(splash, MainActivity.class)));
        assertTrue(splash.isFinishing());
        assertEquals("market://details?id=" + PK, Constant.rate_maket_url);
        assertEquals("https://play.google.com/store/apps/details?id=" + PK, Constant.rate_web_url);
        assertEquals(4, Constant.adShow);
        assertTrue(Constant.GG_INTER_ADS_ON_START && Constant.GG_INTER_ADS_ON_CAT);
        // the interstitial's loading dialog was shown and closed by the fallbacks
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so the latest alert dialog is the loading one.
        // isShowing false means it was dismissed.
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backupServerServesWhenThePrimaryIsDown() throws Exception {
        server = AppRun.serve(AppRun.data(new String[0]));
        // Set after serve, so that when the activity starts, the primary and current URLs both
        // point at AppRun.down() and only the backup can answer.
        Constant.prim_serv = Constant.SERVER_URL = AppRun.down();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        allow(splash, PackageManager.PERMISSION_GRANTED);
        // Checked right after the permission answer, by which point the switch to back_serv has
        // already happened.
        assertEquals(Constant.back_serv, Constant.SERVER_URL);
        assertTrue(AppRun.until(() -> AppRun.started(splash, MainActivity.class)));
    }

    @Test
    public void badSettingsOnBothServersCloseTheApp() throws Exception {
        // the primary's version check is not a number, the backup's answer has no settings array
        File backup = Files.createTempDirectory(Paths.get("target"), "backup").toFile();
        new File(backup, "x").mkdir();
        Files.write(new File(backup, "x/atv3.php").toPath(), "{}".getBytes());
        HttpServer second = AppRun.serve(backup);
        // Read right after that folder is served, SERVER_URL gives the second server's address; /x
        // is the folder that holds atv3.php.
        String backupUrl = Constant.SERVER_URL + "/x";
        try {
            server = AppRun.serve(AppRun.data(new String[]{"ai=42", "cv=weekly"}));
            // Assigned after the primary is served, so the fallback reaches the folder server and
            // its answer without settings.
            Constant.back_serv = backupUrl;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            assertTrue(AppRun.until(splash::isFinishing));
            assertEquals("Can't connect to Server!, Please Try again.",
                    ShadowToast.getTextOfLatestToast());
            // what was read before the bad number stays
            assertEquals("42", Constant.APPID);
        } finally {
            // Only the second server is stopped here; the primary is left to tearDown through the
            // server field.
            second.stop(0);
        }
    }

    @Test
    public void noNetworkClosesTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No polling is needed, because with no network SplashActivity finishes during setup
        // itself.
        assertTrue(splash.isFinishing());
        assertEquals("Do not connect to internet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerServerVersionOpensTheUpdateScreenWithTheChosenStore() throws Exception {
        // the installed version is 8.2.4.0
        for (String newer : new String[]{"8.3", "8.2.4.1-beta"}) {
            SplashActivity splash = launch("vla=" + newer, "altu=A");

            // The version string is the assert message, so a failure names the version that
            // failed.
            assertTrue(newer, AppRun.until(() -> AppRun.started(splash, Activity_Updated.class)));
            assertTrue(splash.isFinishing());
            assertEquals("amzn://apps/android?p=" + PK, Constant.rate_maket_url);
            // Null means no permission was ever requested, so the update check ended the flow
            // first.
            assertEquals(null, shadowOf(splash).getLastRequestedPermission());
        }
    }

    @Test
    public void updateScreenSendsTheStoreLinkAndBackLeaves() {
        // Set directly, because Activity_Updated starts here without SplashActivity having loaded
        // anything.
        Constant.rate_maket_url = "market://details?id=" + PK;
        Constant.rate_web_url = "https://play.google.com/store/apps/details?id=" + PK;
        Activity_Updated updated = Robolectric.buildActivity(Activity_Updated.class).setup().get();

        updated.findViewById(R.id.button_updated).performClick();
        Intent store = shadowOf(updated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Constant.rate_maket_url), store.getData());

        // no app for the market link: the web link opens instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.rate_web_url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(updated.getPackageManager()).addResolveInfoForIntent(web, browser);
        updated.findViewById(R.id.button_updated).performClick();
        assertEquals(web.getData(), shadowOf(updated).getNextStartedActivity().getData());

        updated.onBackPressed();
        assertTrue(updated.isFinishing());
    }

    @Test
    public void deniedPermissionGoesOnWithAToast() throws Exception {
        SplashActivity splash = launch();
        allow(splash, PackageManager.PERMISSION_DENIED);

        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.until(() -> AppRun.started(splash, MainActivity.class)));
    }

    @Test
    public void consentAtLaunchAsksOnceThenUsesTheRecordedChoice() throws Exception {
        // getInstance ignores its context, so null works here and the status is the same one the
        // app sees.
        ConsentInformation.getInstance(null).setConsentStatus(ConsentStatus.UNKNOWN);
        SplashActivity first = launch();
        allow(first, PackageManager.PERMISSION_GRANTED);
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("UNKNOW", Constant.r_consent);
        // Item 1 is expected to be NON_PERSONALIZED, which means the form also listed Personalized
        // ads ahead of it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("NON_PERSONALIZED", Constant.r_consent);
        assertTrue(AppRun.until(() -> AppRun.started(first, MainActivity.class)));
        assertEquals(ConsentStatus.NON_PERSONALIZED,
                ConsentInformation.getInstance(first).getConsentStatus());

        // Clears the text and the dialog record so the second launch has to show it reads the
        // stored status and opens no form.
        Constant.r_consent = "";
        ShadowAlertDialog.reset();
        // Granting the permission up front means the second launch needs no answer, so allow is
        // not called.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity second = launch();
        assertTrue(AppRun.until(() -> AppRun.started(second, MainActivity.class)));
        assertEquals("NON_PERSONALIZED", Constant.r_consent);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}

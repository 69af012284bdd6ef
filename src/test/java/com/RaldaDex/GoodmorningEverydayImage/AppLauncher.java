/*
 * Drives the app end to end under Robolectric. It points every server field at -Dserver, launches
 * SplashActivity through a launcher intent, then lets follow walk from screen to screen. On each
 * pass follow runs the main looper until something happens, prints the screen, and then handles
 * exactly one of these: a new permission request, a shown consent list, or the next started
 * activity. It returns the last screen once nothing more is started, and the optional tap or menu
 * step then runs follow again from the main screen.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.util.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not part of the test run): launches the app against the content server given by
 * -Dserver as a user would, answers what it asks and prints each screen that it reaches.
 * -Dconsent picks the consent form's option (personalized, non-personalized or ad-free);
 * -Dtap=N then taps row N of the category list; -Dmenu opens the main screen's menu item.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * The index of -Dconsent in this list is the form item that gets clicked, so the value must be
     * one of these three names.
     */
    private static final List<String> CONSENT =
            Arrays.asList("personalized", "non-personalized", "ad-free");
    /**
     * getLastRequestedPermission keeps returning the same request after it has been answered.
     * Remembering it here lets asked tell an old request from a new one by identity.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() {
        // All three fields are set, so the primary server, the backup server and the current URL
        // all reach the same address.
        Constant.prim_serv = Constant.back_serv = Constant.SERVER_URL =
                System.getProperty("server", "http://127.0.0.1:8080");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, SplashActivity.class.getName());
        // setup takes the activity through create, start and resume before follow begins.
        Activity main = follow(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        if (main instanceof MainActivity && System.getProperty("tap") != null) {
            ListView list = main.findViewById(R.id.lsv_allphotos);
            // The row number is also passed as the item id to performItemClick.
            int row = Integer.parseInt(System.getProperty("tap"));
            System.out.println("-- tap row " + row);
            list.performItemClick(list, row, row);
            follow(main);
        } else if (main instanceof MainActivity && System.getProperty("menu") != null) {
            System.out.println("-- menu: " + main.getString(R.string.consent));
            shadowOf(main).clickMenuItem(R.id.menu_consent);
            follow(main);
        }
    }

    /** Follows the app from activity on, printing each screen; gives the last one. */
    private Activity follow(Activity activity) {
        // Each pass handles a single event and then loops again; the only ways out are the returns
        // below.
        while (true) {
            // A local copy is needed because the lambda below can only capture a variable that is
            // effectively final.
            Activity shown = activity;
            ShadowActivity shadow = shadowOf(activity);
            View screen = activity.getWindow().getDecorView();
            // Waits up to ten seconds for a started activity, a finishing activity, an unanswered
            // permission request, a consent form, any button, or a list with an adapter. If none
            // of these appear, until gives up and the pass goes on with whatever is on screen.
            AppRun.until(() -> started(shadow) != null || shown.isFinishing()
                    || asked(shadow) != null || consentForm() != null
                    || !views(screen, Button.class).isEmpty()
                    || views(screen, AdapterView.class).stream()
                            .anyMatch(list -> list.getAdapter() != null));
            print(activity);
            // Permission requests are handled before the form, and the form before any started
            // activity, so a pending dialog is answered before the app moves on.
            ShadowActivity.PermissionsRequest request = asked(shadow);
            AlertDialog form = consentForm();
            if (request != null) {
                answered = request;
                System.out.println("-- allow " + String.join(", ", request.requestedPermissions));
                // Permission is granted at the application level, and the activity then gets a
                // result with every entry set to PERMISSION_GRANTED.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode,
                        request.requestedPermissions, granted);
                continue;
            }
            if (form != null) {
                int choice = CONSENT.indexOf(System.getProperty("consent", "personalized"));
                System.out.println("-- consent form " + Arrays.toString(shadowOf(form).getItems())
                        + ": pick " + shadowOf(form).getItems()[choice]);
                shadowOf(form).clickOnItem(choice);
                continue;
            }
            Intent next = started(shadow);
            // The intent is taken off the queue, so the next pass does not follow it again.
            shadow.getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            // An intent with no component, such as a view intent for a link, is printed, and
            // following stops on the current screen.
            if (next.getComponent() == null) {
                System.out.println("-- opens " + next.getData());
                return activity;
            }
            try {
                // The started activity is built from its own intent, so it sees the extras the app
                // passed to it.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                        next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity that the app started, passing over the permission dialog's own. */
    private static Intent started(ShadowActivity shadow) {
        // A componentless intent whose action is ACTION_VIEW is kept, so that follow can print it.
        Intent next = shadow.peekNextStartedActivity();
        while (next != null && next.getComponent() == null
                && !Intent.ACTION_VIEW.equals(next.getAction())) {
            shadow.getNextStartedActivity();
            next = shadow.peekNextStartedActivity();
        }
        return next;
    }

    private ShadowActivity.PermissionsRequest asked(ShadowActivity shadow) {
        // Compared by reference, so only a request object different from the last answered one
        // counts as new.
        return shadow.getLastRequestedPermission() == answered ? null
                : shadow.getLastRequestedPermission();
    }

    private static AlertDialog consentForm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog that is showing and has list items counts; a plain message dialog has no
        // items.
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getItems() != null
                ? dialog : null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle()
                + "\"" + (activity.isFinishing() ? " (finished)" : ""));
        // Resetting after printing keeps the same toast from being printed again on the next
        // screen.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        ViewGroup banner = activity.findViewById(R.id.ll_banner);
        // The loop is skipped on screens that have no ll_banner container.
        for (int i = 0; banner != null && i < banner.getChildCount(); i++) {
            System.out.println("   banner slot: " + banner.getChildAt(i).getClass().getName()
                    + (banner.getChildAt(i).getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        }
        for (AdapterView<?> list : views(activity.getWindow().getDecorView(), AdapterView.class)) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Passing null makes the adapter build a fresh row, so the list on screen is not
                // changed.
                View row = list.getAdapter().getView(i, null, list);
                List<String> shown = new ArrayList<>();
                for (TextView text : views(row, TextView.class)) {
                    shown.add(text.getText().toString());
                }
                // A row with the text "Flowers" and an image prints "row 0: Flowers [image]".
                // Without an image, trim removes the trailing space.
                shown.add(views(row, ImageView.class).isEmpty() ? "" : "[image]");
                System.out.println("   row " + i + ": " + String.join(" ", shown).trim());
            }
        }
    }

    /**
     * Searches the tree depth-first and does not look inside a view that already matches, so a
     * matching list's own rows are not collected.
     */
    private static <T> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

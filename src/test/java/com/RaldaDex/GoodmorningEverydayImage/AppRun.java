package com.RaldaDex.GoodmorningEverydayImage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.util.Constant;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * Test helpers: the content server stand-in on a free loopback port, its data, and waiting on the
 * main looper while the app's background tasks run.
 */
final class AppRun {

    private AppRun() {
    }

    /** Puts back the settings that the tests rely on; Constant keeps its values between tests. */
    static void reset() {
        // Constant keeps values across tests in one process, so each test starts from these.
        Constant.CTM = 0;
        Constant.adShow = 3;
        Constant.SHOW_ADS_MODE = 0;
        Constant.r_consent = "";
        Constant.GLOBAL_INTER_ADS = true;
        Constant.GG_INTER_ADS_ON_START = Constant.GG_INTER_ADS_ON_CAT = false;
        // a choice made before, so that a launch goes on without the form
        ConsentInformation.getInstance(null).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    /** An address where nothing answers. */
    static String down() throws IOException {
        // The port is free while the socket is open. After the try closes it nothing listens, so
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Passes over the activities started so far until one of target's; false when none. */
    static boolean started(Activity activity, Class<?> target) {
        Intent next;
        // Intents up to and including the match are consumed; later ones stay for the next call.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getClassName().equals(target.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Serves dir on a free port and points both of the app's servers at it. */
    static HttpServer serve(File dir) throws IOException {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = ContentServer.start(0, dir);
        Constant.prim_serv = Constant.back_serv = Constant.SERVER_URL =
                "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    /** Writes the app's settings (with the given overrides, key=value) and image folders. */
    static File data(String[] settings, String... categories) throws IOException {
        // Created under target in the working directory, which must already exist or this throws.
        File dir = Files.createTempDirectory(Paths.get("target"), "content").toFile();
        Properties p = new Properties();
        // Base settings; later entries with the same key replace these, e.g. "ctm=0" replaces
        // 5000.
        String[] base = {"ai=1", "vla=8.2.4.0", "la=", "ca=/", "cta=/", "tp=/",
                "ap=/api.php?appid=", "cv=7", "aim=0", "ctm=5000", "altu=N", "alts=", "adsw=3",
                "abm=0"};
        for (String[] list : new String[][]{base, settings}) {
            for (String kv : list) {
                // Split at the first '=', so a value may contain '=' or be empty ("la="). An entry
                // without '=' throws.
                p.setProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, BuildConfig.APPLICATION_ID + ".properties"))) {
            p.store(out, null);
        }
        for (String category : categories) {
            File folder = new File(dir, category);
            folder.mkdirs();
            for (String image : new String[]{"1.png", "2.png"}) {
                // Each category folder gets 1.png and 2.png of one byte each.
                Files.write(new File(folder, image).toPath(), new byte[]{1});
            }
        }
        return dir;
    }

    /** Runs the main looper until done says so; false after ten seconds. */
    static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the work posted to the main thread, such as onPostExecute and ImageLoader's
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // Gives the background threads time before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}

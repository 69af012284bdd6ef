// Stand-in for the AdColony SDK: every request reports no fill.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
    /**
     * Always false here, while the SDK returns true once configured.
     */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId,
            String... zoneIds) {
        return false;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRequestNotFilled(new AdColonyZone(zoneId));
        });
    }
}

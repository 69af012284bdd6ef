// Stand-in for the StartApp interstitial: every request reports no fill.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {}

    public static void disableSplash() {}

    /**
     * Always posts a failure to the listener; the SDK requests an ad.
     */
    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailedToReceiveAd(this);
        });
    }

    public boolean showAd(AdDisplayListener listener) {
        return false;
    }
}

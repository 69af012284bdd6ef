// Stand-in for the LeadBolt SDK: every request reports no fill.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.nativead.ATNativeListener;

public final class AppTracker {
    private static AppModuleListener moduleListener;
    private static ATNativeListener nativeListener;

    public static void startSession(Context context, String apiKey) {}

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    public static void setNativeListener(ATNativeListener listener) {
        nativeListener = listener;
    }

    public static boolean isAdReady(String placement) {
        return false;
    }

    /**
     * Does nothing and calls no listener, whereas the SDK loads the placement's ad and shows it.
     */
    public static void loadModule(Context context, String placement) {}

    public static void loadModuleToCache(Context context, String placement) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (moduleListener != null) moduleListener.onModuleFailed(placement, "no fill", false);
        });
    }

    public static void loadNativeAdsWithCaching() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeListener != null) nativeListener.onAdsFailed("no fill");
        });
    }
}

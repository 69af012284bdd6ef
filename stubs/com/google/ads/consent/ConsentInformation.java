// Stand-in for the Google consent SDK: holds the app's consent status, with no location service.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;

    private ConsentInformation() {}

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onConsentInfoUpdated(status);
        });
    }

    /**
     * Always true here, while the SDK answers from the location found by the last info update.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void setDebugGeography(DebugGeography geography) {}

    public void addTestDevice(String deviceId) {}
}

// Stand-in for the Google consent SDK form: a plain dialog listing the options it was given.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private static final String PERSONALIZED = "Personalized ads";
    private static final String NON_PERSONALIZED = "Non-personalized ads";
    private static final String AD_FREE = "Ad-free";

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options = new ArrayList<>();
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.personalized) options.add(PERSONALIZED);
        if (builder.nonPersonalized) options.add(NON_PERSONALIZED);
        if (builder.adFree) options.add(AD_FREE);
    }

    /**
     * Reports loaded at once without fetching anything, whereas the SDK downloads the form first.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (isShowing()) return;
        dialog = new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setCancelable(false)
                .setItems(options.toArray(new String[0]), (d, which) -> choose(options.get(which)))
                .show();
        if (listener != null) listener.onConsentFormOpened();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void choose(String option) {
        ConsentStatus status = option.equals(PERSONALIZED) ? ConsentStatus.PERSONALIZED
                : option.equals(NON_PERSONALIZED) ? ConsentStatus.NON_PERSONALIZED
                : ConsentStatus.UNKNOWN;
        ConsentInformation.getInstance(context).setConsentStatus(status);
        if (listener != null) listener.onConsentFormClosed(status, option.equals(AD_FREE));
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        /**
         * The privacy URL is ignored here, while the SDK's form shows it as a link.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}

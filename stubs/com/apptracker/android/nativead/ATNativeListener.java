// Stand-in for the LeadBolt native listener.
package com.apptracker.android.nativead;

public interface ATNativeListener {
    void onAdsLoaded(ATNativeAdCollection ads);

    void onAdsFailed(String error);

    void onAdClicked(ATNativeAd ad);

    void onAdDisplayed(ATNativeAd ad);
}

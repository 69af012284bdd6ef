// Stand-in for the Google Mobile Ads entry point.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static final RewardedVideoAd REWARDED_VIDEO_AD = new RewardedVideoAd();

    /**
     * Does nothing here, unlike the SDK's initialization.
     */
    public static void initialize(Context context, String appId) {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return REWARDED_VIDEO_AD;
    }
}

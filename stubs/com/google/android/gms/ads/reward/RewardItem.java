// Stand-in for the Google Mobile Ads reward; none is ever granted.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the library's interface.
 */
public interface RewardItem {}

// Stand-in for a LeadBolt native ad collection; none is ever loaded.
package com.apptracker.android.nativead;

import java.util.List;

public interface ATNativeAdCollection {
    List<ATNativeAd> getAds();
}

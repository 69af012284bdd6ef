// Stand-in for the LeadBolt native ad template; never reached, since no ad loads.
package com.apptracker.android.nativead.template;

import android.content.Context;
import android.view.View;

import com.apptracker.android.nativead.ATNativeAd;

public final class ATNativeAdView {
    public enum Type { HEIGHT_100 }

    public static View nativeAdViewWithAd(Context context, ATNativeAd ad, Type type) {
        return new View(context);
    }
}

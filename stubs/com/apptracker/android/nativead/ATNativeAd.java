// Stand-in for a LeadBolt native ad; none is ever loaded.
package com.apptracker.android.nativead;

public class ATNativeAd {}

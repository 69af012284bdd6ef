// Stand-in for a StartApp ad.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {}

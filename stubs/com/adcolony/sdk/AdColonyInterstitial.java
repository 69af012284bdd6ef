// Stand-in for an AdColony interstitial; none is ever filled.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    public boolean show() {
        return false;
    }
}

// Stand-in for the AdColony app options: they keep nothing.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}

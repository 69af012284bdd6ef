package com.example.interfaces;

/**
 * Called by Methods once an interstitial is closed or every ad network has failed.
 */
public interface InterAdListener {

    /**
     * Runs after the ad step, whether or not an ad was shown.
     */
    void onClick(int position, String type);

}

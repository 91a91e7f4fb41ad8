package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's InterstitialAd (the SDK is not served here). It never has an ad to
 * show: isLoaded() is always false.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        // The listener would only hear of closed ads, and there are none.
    }

    public void loadAd(AdRequest adRequest) {
        // No ad is ever loaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

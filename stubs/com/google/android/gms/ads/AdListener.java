package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (the SDK is not served here). The stand-in never has an
 * ad, so none of these callbacks is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}

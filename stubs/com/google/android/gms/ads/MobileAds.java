package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's MobileAds (the SDK is not served here). With no ad to show, the
 * configuration has nothing to apply to.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}

package com.google.android.gms.ads.doubleclick;

import android.content.Context;

/**
 * Stand-in for the ads SDK's PublisherAdRequest (the SDK is not served here): a request that asks
 * for nothing.
 */
public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the ads SDK's RequestConfiguration (the SDK is not served here).
 */
public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}

package com.zalderio.knowlagetesting.adsTools;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class TestAdsConfiguration {

    // #################################### ATTRIBUTE ####################################
    private static TestAdsConfiguration testAdsConfiguration;

    // #################################### CONSTRUCTOR & INSTANTIATION ###################

    private TestAdsConfiguration(String IDTestDevice){
        // Wraps the one device ID in an immutable single-element list.
        List<String> testDevices = Collections.singletonList(IDTestDevice);
        RequestConfiguration requestConfiguration = new RequestConfiguration
                .Builder().setTestDeviceIds(testDevices).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Get an instance of the singleton "TestAdsConfiguration".
     * If the instance has already been set, the existing one is returned.
     * Otherwise it is created with the given test device ID and saved.
     *
     * @return instance of the object managing the test ads configuration
     */
    public static TestAdsConfiguration getInstance(String IDTestDevice){
        // Lazy instantiation
        if (TestAdsConfiguration.testAdsConfiguration == null)
            testAdsConfiguration = new TestAdsConfiguration(IDTestDevice);
        // Only the ID from the first call is used. Later calls return the existing instance and
        // ignore their argument.
        return testAdsConfiguration;
    }
}

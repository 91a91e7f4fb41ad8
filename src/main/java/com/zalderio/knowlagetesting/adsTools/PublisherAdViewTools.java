package com.zalderio.knowlagetesting.adsTools;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class PublisherAdViewTools {

    // #################################### ATTRIBUTE ####################################
    private final static String LOG_TAG_ADS = "ADS_LOGS";
    private final static int HANDLER_DELAY = 1000; // milliseconds
    private Context context;
    private PublisherAdRequest adRequest;

    // #################################### CONSTRUCTOR ####################################

    public PublisherAdViewTools() {}

    // #################################### SETTERS ####################################

    public void loadAndSetGoogleAds(final PublisherAdView publisherAdView) {

        // The setup runs as a task posted to the calling thread's Looper, so the caller needs one
        // (main thread). The view is configured and loaded only when that task runs.
        new Handler().post(() -> {
            publisherAdView.setAdSizes(AdSize.BANNER);

            // Create an ad request. Check your logcat output for the hashed device ID to
            // get test ads on a physical device.
            PublisherAdRequest request = adRequest = new PublisherAdRequest.Builder().build();

            // context is set only by the two-argument overload. The one-argument call skips the
            // test-device check unless an earlier call stored a context.
            if(context!=null){
                // Check that the adRequest fits the deviceTest or not.
                if (request.isTestDevice(context)) {
                    Log.w(LOG_TAG_ADS, "This is a test device...");
                }
            }
            // The listener goes on before the first load. viewId only tags the log lines, so views
            // without an ID all log -1.
            addListener(publisherAdView, publisherAdView.getId());
            // Start loading the ad in the background.
            publisherAdView.loadAd(adRequest);
        });
    }

    /**
     * The context stays in the field after the call and is reused by later one-argument calls.
     */
    public void loadAndSetGoogleAds(Context context, PublisherAdView publisherAdView) {
        this.context=context;
        loadAndSetGoogleAds(publisherAdView);
    }

    // #################################### UTILITIES ####################################

    private void addListener(final PublisherAdView pav, final int viewId) {
        // SetUp the listener.

        pav.setAdListener(new AdListener() {

            // Requests a new ad with the last built request. While isLoading() is false right
            // after loadAd, it posts itself again every HANDLER_DELAY (1000 ms), and only
            // isLoading() returning true stops the chain.
            private void reload() {
                // Load the next ad.
                pav.loadAd(adRequest);
                if (!pav.isLoading()) {
                    // If the current ad is not loading any longer, retry after HANDLER_DELAY milliseconds.
                    Log.e(LOG_TAG_ADS, "load failed, retry ... "+viewId);
                    new Handler().postDelayed(this::reload, HANDLER_DELAY);
                }
            }

            @Override
            public void onAdClosed() {
                Log.e(LOG_TAG_ADS, "Ads <"+viewId+"> clicked ... ");
                reload();
            }
        });
    }
}

/*
 * Wraps one interstitial ad: the constructor posts the setup to a Handler, so the ad is created,
 * given its unit id from a string resource and starts loading only after the constructor has
 * returned. showInterstitialAd then shows it only when it has finished loading. The shared field
 * mInterstitialAd stays null until the posted task runs, so a show call made straight after
 * construction returns false. After each close, the listener loads the same request again so a
 * later show can find an ad ready.
 */
package com.zalderio.knowlagetesting.adsTools;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("unused")
public class InterstitialAdTools {

    // #################################### ATTRIBUTES ####################################
    private final static String LOG_TAG_ADS = "INTERS_ADS_LOGS";

    // Interstitial ads
    InterstitialAd mInterstitialAd;

    // #################################### CONSTRUCTOR ####################################

    public InterstitialAdTools(AppCompatActivity activity, int interstitialString) {
        this.setInterstitialAds(activity, interstitialString);
    }

    // #################################### INTERSTITIAL ADS ####################################

    private void setInterstitialAds(final AppCompatActivity activity, int interstitialString) {
        // new Handler() binds to the calling thread's Looper, so the setup runs on a later pass of
        // that thread's message loop.
        new Handler().post(() -> {
            InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            // The local variable shadows the field, so this assignment is what lets
            // showInterstitialAd and the listener reach the ad.
            this.mInterstitialAd = mInterstitialAd;
            mInterstitialAd.setAdUnitId(activity.getString(interstitialString));

            // Create ad request.
            final AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            mInterstitialAd.loadAd(adRequest);

            // Check the test devices
            if (adRequest.isTestDevice(activity)) {
                Log.w(LOG_TAG_ADS, "This is a test device...");
            }

            // The reload goes through the field rather than the local, and reuses the request
            // built above.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    InterstitialAdTools.this.mInterstitialAd.loadAd(adRequest);
                    Log.e(LOG_TAG_ADS, "Load the next interstitial.");
                }
            });
        });
    }

    /**
     * Callable method to show an interstitial
     * /!\ AD should be set before by setInterstitialAds()
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean showInterstitialAd() {
        // The null test covers the window before the posted setup has run, and isLoaded covers a
        // load still in progress or one that failed.
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            Log.e(LOG_TAG_ADS, "The interstitial wasn't loaded yet.");
            return false;
        } else {
            // Showing the interstitial ads
            mInterstitialAd.show();
            Log.e(LOG_TAG_ADS, "Showing the interstitial.");
            return true;
        }
    }
}

package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ads SDK's banner view (the SDK is not served here): a view that the layouts
 * inflate and that never has an ad, so it shows nothing and takes no room.
 */
public class PublisherAdView extends View {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        // The listener would only hear of closed ads, and there are none.
    }

    public void loadAd(PublisherAdRequest request) {
        // No ad is ever loaded.
    }

    public boolean isLoading() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}

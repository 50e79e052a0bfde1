/*
 * Stand-in for the ad service's banner view: an empty view where the banner would be; it asks
 * no network.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads nothing, unlike the real banner.
     */
    public void loadAd(PublisherAdRequest request) {
    }

    public void resume() {
    }
}

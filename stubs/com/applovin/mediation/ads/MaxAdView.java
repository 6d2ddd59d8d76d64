/*
 * Stand-in for the AppLovin MAX SDK, whose ads come from ad servers: ad units load at once when
 * their id is set, and a shown ad plays out its callbacks on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

/** The banner: a plain solid bar. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        FullscreenAd.load(adUnitId, listener, () -> { });
    }

    public void startAutoRefresh() {
        Log.i("MaxAdView", "startAutoRefresh: " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.i("MaxAdView", "stopAutoRefresh: " + adUnitId);
    }
}

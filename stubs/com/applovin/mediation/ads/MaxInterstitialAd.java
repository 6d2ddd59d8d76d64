/*
 * Stand-in for the AppLovin MAX SDK, whose ads come from ad servers: ad units load at once when
 * their id is set, and a shown ad plays out its callbacks on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    @Override
    void play(MaxAd ad) {
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}

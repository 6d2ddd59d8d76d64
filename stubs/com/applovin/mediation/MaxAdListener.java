/*
 * Stand-in for the AppLovin MAX SDK, whose ads come from ad servers: ad units load at once when
 * their id is set, and a shown ad plays out its callbacks on the main looper.
 */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}

package com.hw.hwadssdk;

/**
 * Implemented by the game: the interstitial's load, show, dismiss and click callbacks.
 */
public interface ElbeBexInterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialFailed();

    void onInterstitialShown();

    void onInterstitialDismissed();

    void onInterstitialClicked();
}

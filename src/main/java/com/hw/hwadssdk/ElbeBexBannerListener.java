package com.hw.hwadssdk;

/**
 * Implemented by the game: told when the banner has loaded.
 */
public interface ElbeBexBannerListener {
    void onBannerLoadSuccess();
}

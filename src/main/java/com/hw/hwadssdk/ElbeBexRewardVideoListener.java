package com.hw.hwadssdk;

/**
 * Implemented by the game: the rewarded video's load, play, completion, close and click callbacks.
 */
public interface ElbeBexRewardVideoListener {
    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardedVideoClicked();
}

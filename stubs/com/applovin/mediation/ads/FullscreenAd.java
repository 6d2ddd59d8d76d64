/*
 * Stand-in for the AppLovin MAX SDK, whose ads come from ad servers: ad units load at once when
 * their id is set, and a shown ad plays out its callbacks on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/** What the interstitial and the rewarded ad share: loading, readiness and showing over an activity. */
abstract class FullscreenAd {
    static final int NO_FILL = 204;
    static final int DISPLAY_FAILED = -23;

    final String adUnitId;
    Activity activity;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(adUnitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays a loaded ad; one not loaded, or over an activity that is finishing, fails to display. */
    public void showAd() {
        final MaxAd ad = new MaxAd();
        final boolean shown = ready && !activity.isFinishing() && !activity.isDestroyed();
        ready = false;
        post(() -> {
            if (shown) {
                play(ad);
            } else {
                listener.onAdDisplayFailed(ad, DISPLAY_FAILED);
            }
        });
    }

    abstract void play(MaxAd ad);

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Answers on the main looper: loaded when the unit id is set, failed when it is empty. */
    static void load(final String adUnitId, final MaxAdListener listener, final Runnable onLoaded) {
        post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, NO_FILL);
            } else {
                onLoaded.run();
                listener.onAdLoaded(new MaxAd());
            }
        });
    }
}

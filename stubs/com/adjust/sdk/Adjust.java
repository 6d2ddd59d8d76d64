/*
 * Stand-in for the Adjust attribution SDK, which needs the Adjust servers: it keeps the config and
 * writes each tracked event to the log instead of sending it.
 */
package com.adjust.sdk;

import android.text.TextUtils;
import android.util.Log;

public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "onCreate: " + adjustConfig);
    }

    /** Logs the event; tells the config's success listener, or its failure listener when the token is empty or onCreate was not called. */
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent: " + event);
        if (config == null) {
            Log.e("Adjust", "trackEvent: Adjust not started");
        } else if (TextUtils.isEmpty(event.eventToken)) {
            if (config.failedListener != null) {
                config.failedListener.onFinishedEventTrackingFailed(new AdjustEventFailure(event.eventToken, "empty event token"));
            }
        } else if (config.succeededListener != null) {
            config.succeededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken));
        }
    }
}

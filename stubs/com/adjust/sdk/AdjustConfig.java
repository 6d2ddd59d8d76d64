/*
 * Stand-in for the Adjust attribution SDK, which needs the Adjust servers: it keeps the config and
 * writes each tracked event to the log instead of sending it.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    LogLevel logLevel;
    String defaultTracker;
    boolean sendInBackground;
    OnEventTrackingSucceededListener succeededListener;
    OnEventTrackingFailedListener failedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * This stub drops the listener and never calls it, unlike the Adjust SDK, which keeps the
     * listener and calls it when the attribution changes.
     */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        succeededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        failedListener = listener;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel
                + " defaultTracker=" + defaultTracker + " sendInBackground=" + sendInBackground;
    }
}

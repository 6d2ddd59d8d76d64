/*
 * Stand-in for Meta's app-events logger, which sends events to Meta's servers: it writes each event
 * and its parameters to the log instead.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "logEvent: " + eventName + " " + parameters);
    }
}

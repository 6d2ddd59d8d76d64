/*
 * Stand-in for the Adjust attribution SDK, which needs the Adjust servers: it keeps the config and
 * writes each tracked event to the log instead of sending it.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "token=" + eventToken + " " + callbackParameters;
    }
}

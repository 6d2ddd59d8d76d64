/*
 * Stand-in for the Adjust attribution SDK, which needs the Adjust servers: it keeps the config and
 * writes each tracked event to the log instead of sending it.
 */
package com.adjust.sdk;

public class AdjustEventFailure {
    private final String eventToken;
    private final String message;

    AdjustEventFailure(String eventToken, String message) {
        this.eventToken = eventToken;
        this.message = message;
    }

    @Override
    public String toString() {
        return "token=" + eventToken + " message=" + message;
    }
}

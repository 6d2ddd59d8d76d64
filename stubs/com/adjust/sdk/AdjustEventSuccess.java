/*
 * Stand-in for the Adjust attribution SDK, which needs the Adjust servers: it keeps the config and
 * writes each tracked event to the log instead of sending it.
 */
package com.adjust.sdk;

public class AdjustEventSuccess {
    private final String eventToken;

    AdjustEventSuccess(String eventToken) {
        this.eventToken = eventToken;
    }

    @Override
    public String toString() {
        return "token=" + eventToken;
    }
}

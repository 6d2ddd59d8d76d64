/*
 * Stand-in for Meta's Audience Network SDK, an ad service with servers of its own: it only logs
 * that it was started.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize: " + context.getPackageName());
    }
}

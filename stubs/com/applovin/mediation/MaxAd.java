/*
 * Stand-in for the AppLovin MAX SDK, whose ads come from ad servers: ad units load at once when
 * their id is set, and a shown ad plays out its callbacks on the main looper.
 */
package com.applovin.mediation;

/** An ad that has loaded; the network it reports is the system property applovin.network (default AppLovin). */
public class MaxAd {
    public String getNetworkName() {
        return System.getProperty("applovin.network", "AppLovin");
    }
}

/*
 * These tests check analytics reporting: level and other user events, purchases and app events
 * reach the Adjust and AppEventsLogger logs in the expected format. Each test starts the SDK on
 * the demo config and clears the log first, so that only its own calls are checked.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends GameTestBase {

    @Test
    public void levelMonetizationAndAppEventAreReported() throws Exception {
        start("demo");
        // Clearing after start drops the logs of init and the first ad loads.
        ShadowLog.clear();

        ElbeBexInterface.HwAnalyticsUser("2", "scene", "action", "label");
        ElbeBexInterface.HwAnalyticsEvent2("shop_open");
        ElbeBexInterface.HwFacebookAnalytic("Shop", "Open", "Main");

        // The scene, action and label are joined with underscores into one parameter value.
        assertTrue(logs("Adjust").contains("trackEvent: token=level1 {HWLevel=scene_action_label}"));
        assertTrue(logs("Adjust").contains("trackEvent: token=monetize1 {HwMonetization2=shop_open}"));
        assertEquals(Arrays.asList("logEvent: Shop Bundle[{Open=Main}]"), logs("AppEventsLogger"));
        // The success line comes from the Adjust success listener that the SDK registered.
        assertTrue(logs("ElbeBexMain").contains("onFinishedEventTrackingSucceeded: token=level1"));
    }

    @Test
    public void eachEventKindHasItsOwnTokenAndParameter() throws Exception {
        start("demo");
        ShadowLog.clear();

        // The kinds are called out of order, so the ordered list below checks that each kind maps
        // to its own token.
        for (String kind : new String[] {"3", "4", "5", "1"}) {
            ElbeBexInterface.HwAnalyticsUser(kind, "s", "a", "l");
        }

        assertEquals(Arrays.asList(
                "trackEvent: token=videohigh1 {HWVideoHigh=s_a_l}",
                "trackEvent: token=videolow1 {HWVideoLow=s_a_l}",
                "trackEvent: token=purchase1 {HWPurchase=s_a_l}",
                "trackEvent: token=guide1 {HWGuideFinish=s_a_l}"), logs("Adjust"));
    }

    @Test
    public void purchaseIsTrackedOnlyForHwPurchaseIds() throws Exception {
        start("demo");
        ShadowLog.clear();

        ElbeBexInterface.HwAnalyticsPurchase("gems_100", "0", "0.99");
        ElbeBexInterface.HwAnalyticsPurchase("gems_100_HwPurchase", "0", "4.99");

        // The id without _HwPurchase is not tracked. The tracked one sends the price, 4.99, as its
        // value.
        assertEquals(Arrays.asList("trackEvent: token=important1 {HwPurchase=4.99}"), logs("Adjust"));
    }

    @Test
    public void appEventNeedsKeyAndValue() throws Exception {
        start("demo");
        ShadowLog.clear();

        // An empty key, a blank value and a null value each stop the app event from being logged.
        ElbeBexInterface.HwFacebookAnalytic("Shop", "", "Main");
        ElbeBexInterface.HwFacebookAnalytic("Shop", "Open", " ");
        ElbeBexInterface.HwFacebookAnalytic("Shop", "Open", null);

        assertTrue(logs("AppEventsLogger").isEmpty());
    }
}

/*
 * These tests check ad revenue attribution: the network name set in the applovin.network property
 * is reported to Adjust as Network_Format_Android under the important token. Each test sets the
 * property before the show that should report it.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AttributionTest extends GameTestBase {

    @Test
    public void pangleRevenueIsSentAsCsj() throws Exception {
        start("demo");
        // GameTestBase clears this property before each test, so a value set here never reaches
        // the next test.
        System.setProperty("applovin.network", "Pangle Ads");

        ElbeBexInterface.showInter();
        settle();
        ElbeBexInterface.showReward("level_end");
        settle();

        // "Pangle Ads" is reported as CSJ, once for the interstitial and once for the rewarded
        // video.
        assertTrue(logs("Adjust").contains("trackEvent: token=important1 {ElbeBex=CSJ_Inter_Android}"));
        assertTrue(logs("Adjust").contains("trackEvent: token=important1 {ElbeBex=CSJ_Reward_Android}"));
    }

    @Test
    public void otherNetworksAreMappedOrSentAsNamed() throws Exception {
        start("demo");
        System.setProperty("applovin.network", "Unity Ads");
        ElbeBexInterface.showInter();
        settle();
        System.setProperty("applovin.network", "Google AdMob");
        ElbeBexInterface.showReward("level_end");
        settle();
        System.setProperty("applovin.network", "Mintegral");
        ElbeBexInterface.showInter();
        settle();

        // "Unity Ads" becomes UnityAds, "Google AdMob" becomes Admob, and "Mintegral" is sent as
        // named.
        assertTrue(logs("Adjust").contains("trackEvent: token=important1 {ElbeBex=UnityAds_Inter_Android}"));
        assertTrue(logs("Adjust").contains("trackEvent: token=important1 {ElbeBex=Admob_Reward_Android}"));
        assertTrue(logs("Adjust").contains("trackEvent: token=important1 {ElbeBex=Mintegral_Inter_Android}"));
    }
}

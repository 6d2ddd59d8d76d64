/*
 * These tests check initSDK: it starts Adjust with the game's token, records the install time and
 * starts AppLovin once the config is fetched. A blank app id or empty token starts nothing. A
 * restart on the same day uses the cached config without fetching, and a new day fetches again and
 * resets the daily game count.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends GameTestBase {

    @Test
    public void initSdkStartsAdjustPrefsAndAppLovin() throws Exception {
        start("demo");

        // The first Adjust call is onCreate, carrying the token passed to initSDK rather than the
        // one in the config.
        assertTrue(logs("Adjust").get(0).startsWith("onCreate: appToken=gametoken"));
        assertTrue(prefs().getLong("InstallTime", 0) > 0);
        assertTrue(logs("AppLovinSdk").contains("initializeSdk"));
    }

    @Test
    public void applicationContextStartsWithoutActivity() throws Exception {
        // With only the application context, start-up and the calls below must still work; the
        // reward scene is still saved.
        ElbeBexInterface.initSDK(activity.getApplicationContext(), url("demo"), "gametoken");
        settle();
        ElbeBexInterface.showReward("level_end");
        ElbeBexInterface.showInter();

        assertTrue(logs("Adjust").get(0).startsWith("onCreate: appToken=gametoken"));
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
        assertEquals("level_end", prefs().getString("RewardScene", ""));
    }

    @Test
    public void emptyAppIdOrTokenStartsNothing() throws Exception {
        // A blank app id and an empty token are each rejected on their own.
        ElbeBexInterface.initSDK(activity, " ", "gametoken");
        ElbeBexInterface.initSDK(activity, url("demo"), "");
        settle();

        assertTrue(logs("Adjust").isEmpty());
        assertFalse(prefs().contains("InstallTime"));
        assertTrue(logs("AppLovinSdk").isEmpty());
    }

    @Test
    public void secondStartSameDayRestoresCachedConfigWithoutFetch() throws Exception {
        start("demo");
        // restartApp keeps the prefs, so this start runs in the same day as the first.
        restartApp();
        ShadowLog.clear();

        start("demo");

        // No parseServerParams line means no fetch. The ids and tokens still come back from the
        // cached prefs.
        assertTrue(logs("ElbeBexMain").stream().noneMatch(line -> line.startsWith("parseServerParams:")));
        assertEquals("demo-inter-unit", manager.interstitialId);
        assertEquals("level1", manager.levelToken);
        assertTrue(logs("AppLovinSdk").contains("initializeSdk"));
    }

    @Test
    public void newDayRefetchesAndResetsGameCount() throws Exception {
        start("demo");
        // Setting LastLoginTime back 86,400,000 ms (24 hours) makes this start a new day. The
        // count of 5 shows the reset to 0.
        prefs().edit().putLong("LastLoginTime", System.currentTimeMillis() - 86400000L).putInt("playedGameCount", 5).commit();
        // The conf key ab is stored under the prefs key interadsinteral, as the last assertion
        // reads.
        serveConfig("demo", "ab", "45");
        restartApp();

        start("demo");

        assertEquals(0, prefs().getInt("playedGameCount", -1));
        assertEquals(0, manager.playedGameCount);
        assertEquals("45", prefs().getString("interadsinteral", ""));
    }

    @Test
    public void restartSameDayRestoresTimeOfLastAd() throws Exception {
        start("demo");
        long dayStart = prefs().getLong("lastShowAdTime", 0);
        // The 5 ms sleep ensures the show time differs from the time start recorded.
        Thread.sleep(5);
        ElbeBexInterface.showInter();
        settle();
        restartApp();

        start("demo");

        // After the restart the manager holds the saved time of the interstitial, not the time
        // from the start of the day.
        assertNotEquals(dayStart, manager.lastAdShownTime);
        assertEquals(prefs().getLong("lastShowAdTime", 0), manager.lastAdShownTime);
        assertTrue(manager.lastAdShownTime > dayStart);
    }
}

/*
 * These tests check the rewarded video: the order of its callbacks, saving the reward scene, a
 * show before the ad SDK starts, dropping a second close within three seconds, a failed display,
 * and load retries with a growing delay.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

public class RewardedVideoTest extends GameTestBase {

    @Test
    public void showRewardReportsCompletedThenClosedOnce() throws Exception {
        start("demo");
        assertTrue(ElbeBexInterface.isRewardLoad());

        ElbeBexInterface.showReward("level_end");
        settle();

        int completed = callbacks.indexOf("onRewardedVideoCompleted");
        // Completed must come straight after Started and straight before Closed, each only once.
        assertEquals("onRewardedVideoStarted", callbacks.get(completed - 1));
        assertEquals("onRewardedVideoClosed", callbacks.get(completed + 1));
        assertEquals(1, count("onRewardedVideoCompleted"));
        assertEquals(1, count("onRewardedVideoClosed"));
        assertEquals("level_end", prefs().getString("RewardScene", ""));
    }

    @Test
    public void showBeforeAdSdkStartsLoadsInsteadOfCrashing() throws Exception {
        // No settle between init and show: the ad SDK has not started, so the show has to trigger
        // a load instead.
        ElbeBexInterface.initSDK(activity, url("demo"), "gametoken");
        ElbeBexInterface.showReward("early");
        settle();

        assertEquals(0, count("onRewardedVideoStarted"));
        assertTrue(ElbeBexInterface.isRewardLoad());
    }

    @Test
    public void secondCloseInsideThreeSecondsIsDropped() throws Exception {
        start("demo");
        ElbeBexInterface.showReward("first");
        settle();
        // The second show follows the first within three seconds, so it starts but its completed
        // and closed callbacks are dropped.
        ElbeBexInterface.showReward("second");
        settle();

        assertEquals(2, count("onRewardedVideoStarted"));
        assertEquals(1, count("onRewardedVideoCompleted"));
        assertEquals(1, count("onRewardedVideoClosed"));
    }

    @Test
    public void showThatFailsToDisplayReportsClosedWithoutCompleted() throws Exception {
        start("demo");
        // Finishing the activity makes the display fail, which the test expects to report Closed
        // without Completed.
        activity.finish();

        ElbeBexInterface.showReward("level_end");
        settle();

        assertEquals(1, count("onRewardedVideoClosed"));
        assertEquals(0, count("onRewardedVideoCompleted"));
    }

    @Test
    public void loadFailureIsReportedAndRetriedWithBackOff() throws Exception {
        JSONObject config = demoConfig();
        // Removing mb makes the rewarded load fail. The expected failure counts below trace
        // retries at 2 seconds and then 4 seconds more.
        config.getJSONObject("conf").remove("mb");
        serveBody("noreward", config.toString());
        start("noreward");
        assertEquals(1, count("onRewardedVideoLoadFailure"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, count("onRewardedVideoLoadFailure"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // At 5 seconds the count is still 2, because the next retry is due at 6 seconds.
        assertEquals(2, count("onRewardedVideoLoadFailure"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, count("onRewardedVideoLoadFailure"));
    }
}

/*
 * These tests check interstitial pacing, each on its own app id and conf values: a no-ad period
 * after install (aa), a minimum interval between ads (ad), and a game-count rule (ab and ac) that
 * can allow an ad before the interval ends. With ae and af set, a show can play a rewarded video
 * instead, until a daily count is reached.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class InterstitialTest extends GameTestBase {

    @Test
    public void interstitialShownWhenPacingAllows() throws Exception {
        start("demo");

        assertTrue(ElbeBexInterface.isInterLoad());
        ElbeBexInterface.showInter();
        settle();

        // Compares the callbacks from the first show onward: shown, dismissed, then the load of
        // the next interstitial.
        assertEquals(Arrays.asList("onInterstitialShown", "onInterstitialDismissed", "onInterstitialLoaded"),
                callbacks.subList(callbacks.indexOf("onInterstitialShown"), callbacks.size()));
        // Two loads are expected: the one at start and the one after the dismiss.
        assertEquals(2, count("onInterstitialLoaded"));
    }

    @Test
    public void refusedInsideTheNoAdTimeAfterInstall() throws Exception {
        // Here aa is 120, so a query right after install is refused.
        serveConfig("pacing", "aa", "120");
        start("pacing");

        assertFalse(ElbeBexInterface.isInterLoad());
    }

    @Test
    public void refusedInsideTheMinimumIntervalWhateverTheGameCount() throws Exception {
        // Here ad is 20, so a query right after one show is refused, whatever the game count.
        serveConfig("pacing", "ad", "20");
        start("pacing");
        ElbeBexInterface.showInter();
        settle();

        assertFalse(ElbeBexInterface.isInterLoad());
    }

    @Test
    public void gameCountRuleAllowsBeforeTheInterval() throws Exception {
        serveConfig("pacing", "ab", "600", "ac", "2");
        start("pacing");
        ElbeBexInterface.showInter();
        settle();

        // With ab at 600 and ac at 2, the test expects the first query after a show refused and
        // the second allowed, long before 600 seconds pass.
        assertFalse(ElbeBexInterface.isInterLoad());
        assertTrue(ElbeBexInterface.isInterLoad());
    }

    @Test
    public void swappedForRewardedVideoWhileTheDailyCountAllows() throws Exception {
        // With ae at 1 and af at 0, the first showInter plays a rewarded video and counts it in
        // todayWatchTimes.
        serveConfig("swap", "ae", "1", "af", "0");
        start("swap");

        ElbeBexInterface.showInter();
        settle();
        assertEquals(1, prefs().getInt("todayWatchTimes", 0));
        // During the swap the game gets Started and InterstitialDismissed, but neither
        // InterstitialShown nor Completed, so it grants no reward.
        assertEquals(0, count("onInterstitialShown"));
        assertEquals(1, count("onRewardedVideoStarted"));
        assertEquals(1, count("onInterstitialDismissed"));
        assertEquals(0, count("onRewardedVideoCompleted"));

        // The daily count now stops the swap, so a real interstitial is shown.
        ElbeBexInterface.showInter();
        settle();
        assertEquals(1, count("onInterstitialShown"));
        assertEquals(1, count("onRewardedVideoStarted"));
    }
}

/*
 * These tests check fetching the config: a good body is parsed, its values saved to prefs and
 * AppLovin started once. A refetch without unit ids keeps the old ids. A malformed body or a 404
 * changes nothing. Without a network the fetch is retried later.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

public class ServerConfigTest extends GameTestBase {

    @Test
    public void fetchedConfigIsParsedAndCached() throws Exception {
        start("demo");

        // The SDK adds &country=US to the URL it is given.
        assertTrue(logs("ElbeBexMain").contains("parseServerParams: " + url("demo") + "&country=US"));
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
        assertEquals("demo-reward-unit", prefs().getString("maxRewardID", ""));
        assertEquals("demo-inter-unit", prefs().getString("maxInterID", ""));
        assertEquals("demo-banner-unit", prefs().getString("maxBannerID", ""));
        // Conf values are stored under other prefs names, for example noadtime and interadscount.
        assertEquals("0", prefs().getString("noadtime", ""));
        assertEquals("1", prefs().getString("interadscount", ""));
        assertEquals("demoadjusttoken", prefs().getString("adjust_token", ""));
        assertEquals("videolow1", prefs().getString("hwVideolowToken", ""));
        assertEquals(1, logs("AppLovinSdk").stream().filter("initializeSdk"::equals).count());
    }

    @Test
    public void refetchWithoutUnitIdsKeepsTheOldIds() throws Exception {
        start("demo");
        JSONObject config = demoConfig();
        // mb, mc and md are removed, and ad is changed so the refetch can be seen to have taken
        // effect.
        config.getJSONObject("conf").remove("mb");
        config.getJSONObject("conf").remove("mc");
        config.getJSONObject("conf").remove("md");
        config.getJSONObject("conf").put("ad", "25");
        serveBody("demo", config.toString());
        // A LastLoginTime of 0 makes the next start a new day, which forces a fetch.
        prefs().edit().putLong("LastLoginTime", 0).commit();
        restartApp();

        start("demo");

        assertEquals("25", prefs().getString("hwnoadsinterval", ""));
        assertEquals("demo-reward-unit", prefs().getString("maxRewardID", ""));
        assertEquals("demo-inter-unit", prefs().getString("maxInterID", ""));
        assertEquals("demo-banner-unit", prefs().getString("maxBannerID", ""));
    }

    @Test
    public void malformedBodyChangesNothing() throws Exception {
        serveBody("broken", "{\"conf\": not json");

        start("broken");

        assertFalse(prefs().contains("hasMaxServerParams"));
        // 35 is the interval the manager starts with when no config has been applied.
        assertEquals("35", manager.interAdIntervalSeconds);
        assertTrue(logs("AppLovinSdk").isEmpty());
    }

    @Test
    public void unknownAppIdAnswered404StartsNothing() throws Exception {
        start("missing");

        assertFalse(prefs().contains("hasMaxServerParams"));
        assertTrue(logs("AppLovinSdk").isEmpty());
    }

    @Test
    public void withoutNetworkTheFetchWaitsAndRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the first fetch wait instead of sending.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        start("demo");
        assertTrue(logs("ElbeBexMain").stream().noneMatch(line -> line.startsWith("parseServerParams:")));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Ten seconds of looper time runs the scheduled retry; settle then waits for its request
        // to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
    }
}

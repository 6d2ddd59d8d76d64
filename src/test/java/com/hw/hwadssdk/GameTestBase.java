/*
 * Each test gets its own temporary config folder holding a copy of demo.json, a fresh server on it
 * and a reset SDK singleton. Tests then change the served config with serveConfig or serveBody
 * before calling start for that app id, and call settle after any action whose effects arrive over
 * HTTP or on the main looper. restartApp imitates a new process while the SharedPreferences stay,
 * which the same-day and new-day tests depend on. The server is stopped after each test.
 */
package com.hw.hwadssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import app.elbebex.ElbeBexManager;
import com.sun.net.httpserver.HttpServer;
import paramhub.ParamHubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: the parameter-server replacement serves a copy of demo.json (and any config
 * a test writes) on loopback, and one listener records every callback the SDK gives the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * TemporaryFolder makes a new folder per test and deletes it afterwards, so configs written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder configs = new TemporaryFolder();

    /**
     * Synchronized so adds from a callback on another thread do not corrupt the list while the
     * test reads it.
     */
    protected final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());
    protected ElbeBexManager manager;
    protected Activity activity;
    private HttpServer server;

    @Before
    public void startGame() throws Exception {
        // The copy lets serveBody("demo", ...) overwrite demo.json without touching the file under
        // stubs/paramhub.
        Files.copy(new File("stubs/paramhub/demo.json").toPath(), configs.getRoot().toPath().resolve("demo.json"));
        server = ParamHubServer.start(configs.getRoot(), 0);
        manager = ElbeBexManager.getInstance();
        restartApp();
        // AttributionTest sets this property. Clearing it here means no test starts with a network
        // name left from another.
        System.clearProperty("applovin.network");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A new process of the same app: the singleton as new, a new activity, the listeners set again; prefs stay. */
    protected void restartApp() throws Exception {
        // getInstance returns the same object every time, so each public instance field is
        // overwritten with the value from a new instance. Fields that are not public are not reset
        // by this loop.
        ElbeBexManager fresh = new ElbeBexManager();
        for (Field field : ElbeBexManager.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.set(manager, field.get(fresh));
            }
        }
        // Statics are skipped by the loop, so this one is reset by hand. Zero keeps a reward close
        // from an earlier test outside the three-second window that RewardedVideoTest checks.
        ElbeBexManager.lastRewardCallbackTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listeners are set again after each restart, so callbacks recorded in one run are not
        // lost when the app restarts.
        Object game = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ElbeBexBannerListener.class, ElbeBexInterstitialListener.class, ElbeBexRewardVideoListener.class},
                (proxy, method, args) -> {
                    callbacks.add(method.getName());
                    return null;
                });
        ElbeBexInterface.setElbeBexBannerListener((ElbeBexBannerListener) game);
        ElbeBexInterface.setElbeBexInterstitialListener((ElbeBexInterstitialListener) game);
        ElbeBexInterface.setElbeBexRewardedVideoListener((ElbeBexRewardVideoListener) game);
    }

    protected String url(String appId) {
        // The appid query selects which appId.json the server answers with. An id with no file,
        // such as "missing", gets a 404.
        return "http://127.0.0.1:" + server.getAddress().getPort() + ParamHubServer.PATH + "?appid=" + appId;
    }

    /** initSDK as the game calls it, then waits for the config and the first ad loads. */
    protected void start(String appId) throws Exception {
        ElbeBexInterface.initSDK(activity, url(appId), "gametoken");
        settle();
    }

    /** Waits for the config request to end, then runs what the main looper has due. */
    protected void settle() throws InterruptedException {
        // The 10-second cap keeps a hung request from blocking the test. A client that is still
        // null ends the wait at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (manager.httpClient != null && manager.httpClient.dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Only tasks that are already due run. Delayed retries need idleFor, as RewardedVideoTest
        // and ServerConfigTest use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JSONObject demoConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(configs.getRoot().toPath().resolve("demo.json")), StandardCharsets.UTF_8));
    }

    /** demo.json with the given conf fields replaced, served under appId. */
    protected void serveConfig(String appId, String... confPairs) throws Exception {
        JSONObject config = demoConfig();
        // The arguments are read in key and value pairs; an odd count throws on the last key. For
        // example, ("ab", "45") sets conf.ab to the string "45".
        for (int i = 0; i < confPairs.length; i += 2) {
            config.getJSONObject("conf").put(confPairs[i], confPairs[i + 1]);
        }
        serveBody(appId, config.toString());
    }

    protected void serveBody(String appId, String body) throws Exception {
        // Overwrites any earlier file for this id, so serving "demo" also changes what demoConfig
        // reads afterwards.
        Files.write(configs.getRoot().toPath().resolve(appId + ".json"), body.getBytes(StandardCharsets.UTF_8));
    }

    protected SharedPreferences prefs() {
        return activity.getSharedPreferences("HwSDK", Context.MODE_PRIVATE);
    }

    protected static List<String> logs(String tag) {
        // Returns only the messages, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected int count(String callback) {
        return Collections.frequency(callbacks, callback);
    }
}

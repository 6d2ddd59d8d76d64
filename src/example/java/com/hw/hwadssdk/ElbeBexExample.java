/*
 * The example: plays a game's part under Robolectric, its Android host here. It starts the
 * parameter-server replacement, starts the SDK with a URL app id that points at it, registers the
 * three listeners, and calls each facade method once, printing the log of the library and the
 * stand-ins. App id from -Dappid (default demo); run it with: mvn -q -Pexample test
 */
package com.hw.hwadssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import app.elbebex.ElbeBexManager;
import com.sun.net.httpserver.HttpServer;
import paramhub.ParamHubServer;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * No Android device is used: Robolectric supplies the Activity, PackageManager, Looper and Log.
 */
@RunWith(RobolectricTestRunner.class)
public class ElbeBexExample {

    @Test
    public void playTheGame() throws Exception {
        // Sends every android.util.Log line, from the SDK and from the logging classes, to the
        // console.
        ShadowLog.stream = System.out;
        // The directory holds the configs the server answers with. The URL below reads the port
        // back from the returned server rather than assuming one.
        HttpServer server = ParamHubServer.start(new File("stubs/paramhub"), 0);
        try {
            // setup() takes the activity through create, start and resume, so the SDK gets a
            // running activity.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // A fixed signature is put on the package info. Reinstalling the info makes later
            // package queries return it, so printFacebookHashCode at the end has a certificate to
            // hash.
            info.signatures = new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
            shadowOf(packageManager).installPackage(info);

            // One dynamic proxy implements all three listener interfaces and prints each
            // callback's name. Returning null fits because every listener method is void.
            Object game = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ElbeBexBannerListener.class, ElbeBexInterstitialListener.class, ElbeBexRewardVideoListener.class},
                    (proxy, method, args) -> {
                        System.out.println("game: " + method.getName());
                        return null;
                    });
            ElbeBexInterface.setElbeBexBannerListener((ElbeBexBannerListener) game);
            ElbeBexInterface.setElbeBexInterstitialListener((ElbeBexInterstitialListener) game);
            ElbeBexInterface.setElbeBexRewardedVideoListener((ElbeBexRewardVideoListener) game);

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + ParamHubServer.PATH
                    + "?appid=" + System.getProperty("appid", "demo");
            // initSDK must follow the three setters so the first ad loads already reach the game.
            ElbeBexInterface.initSDK(activity, url, "exampleadjusttoken");
            long deadline = System.currentTimeMillis() + 10000;
            ElbeBexManager manager = ElbeBexManager.getInstance();
            // Waits until the SDK has created its HTTP client and no call is running, or until 10
            // seconds pass. Unlike GameTestBase.settle, a client that is still null keeps the loop
            // waiting.
            while ((manager.httpClient == null || manager.httpClient.dispatcher().runningCallsCount() > 0)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // Runs the tasks that are due on the paused main looper, where the ad loads and
            // callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("game: isBannerLoad " + ElbeBexInterface.isBannerLoad());
            ElbeBexInterface.showBanner();
            ElbeBexInterface.hideBanner();
            System.out.println("game: isInterLoad " + ElbeBexInterface.isInterLoad());
            ElbeBexInterface.showInter();
            // Idling after each show delivers the show and dismiss callbacks before the next
            // query.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("game: isRewardLoad " + ElbeBexInterface.isRewardLoad());
            ElbeBexInterface.showReward("level_end");
            shadowOf(Looper.getMainLooper()).idle();

            // AnalyticsTest shows that each kind is tracked with its own Adjust token and
            // parameter name.
            for (String kind : new String[] {"1", "2", "3", "4", "5"}) {
                ElbeBexInterface.HwAnalyticsUser(kind, "scene", "action", "label");
            }
            // Only the first of these two calls reaches Adjust, because AnalyticsTest expects
            // purchases to be tracked only for ids carrying _HwPurchase.
            ElbeBexInterface.HwAnalyticsPurchase("gem_pack_HwPurchase", "0", "4.99");
            ElbeBexInterface.HwAnalyticsPurchase("gem_pack", "0", "4.99");
            ElbeBexInterface.HwAnalyticsEvent2("shop_open");
            ElbeBexInterface.HwFacebookAnalytic("Shop", "Open", "Main");
            ElbeBexInterface.printFacebookHashCode(activity);
        } finally {
            // Stops the server in finally with no delay, so the port is freed even when a step
            // throws.
            server.stop(0);
        }
    }
}

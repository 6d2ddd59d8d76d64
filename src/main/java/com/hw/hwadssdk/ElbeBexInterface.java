/*
 * Static facade that forwards ad display, readiness checks, listener registration and analytics
 * events to the ElbeBexManager singleton, so callers never hold a manager reference. initSDK hands
 * the context and keys to the manager, then logs the app's signing-certificate hashes. Listeners
 * are registered with the manager, not stored in this class's instance fields.
 */
package com.hw.hwadssdk;

import app.elbebex.ElbeBexManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class ElbeBexInterface {

    public ElbeBexBannerListener mElbeBexBannerListener;
    public ElbeBexInterstitialListener mElbeBexInterstitialListener;
    public ElbeBexRewardVideoListener mElbeBexRewardVideoListener;
    public static final String SDKVersion = "5.0";
    public static final String AJHWGuideFinish = "1";

    public static final String AJHWLevel = "2";

    public static final String AJHWVideohigh = "3";

    public static final String AJHWVideolow = "4";
    public static final String AJHWPurchase = "5";

    /**
     * The hash dump runs only after the manager's init call, and it catches its own exceptions, so
     * a failure there cannot block or undo initialisation.
     */
    public static void initSDK(Context context, String appkey, String adjustToken) {
        Log.i("ElbeBexInterface ","initSDK: "+appkey);
        ElbeBexManager.getInstance().init(context, appkey, adjustToken);

        printFacebookHashCode(context);
    }

    /**
     * Without a loaded banner this returns silently rather than asking the manager to show one;
     * the interstitial and reward show methods do no such check here.
     */
    public static void showBanner() {
        if (ElbeBexManager.getInstance().isBannerLoaded()) {
            ElbeBexManager.getInstance().showBanner();
        }
    }

    public static void hideBanner() {
        ElbeBexManager.getInstance().hideBanner();
    }

    public static boolean isBannerLoad() {
        return ElbeBexManager.getInstance().isBannerLoaded();
    }

    public static void showInter() {
        ElbeBexManager.getInstance().showInterstitial();
    }

    public static boolean isInterLoad() {
        return ElbeBexManager.getInstance().isInterstitialReady();
    }

    public static void showReward(String scene) {
        ElbeBexManager.getInstance().showReward(scene);
    }

    public static boolean isRewardLoad() {
        return ElbeBexManager.getInstance().isRewardReady();
    }

    public static void setElbeBexBannerListener(ElbeBexBannerListener elbeBexBannerListener) {
        ElbeBexManager.getInstance().setBannerListener(elbeBexBannerListener);
    }

    public static void setElbeBexInterstitialListener(ElbeBexInterstitialListener elbeBexInterstitialListener) {
        ElbeBexManager.getInstance().setInterstitialListener(elbeBexInterstitialListener);
    }

    public static void setElbeBexRewardedVideoListener(ElbeBexRewardVideoListener elbeBexRewardVideoListener) {
        ElbeBexManager.getInstance().setRewardVideoListener(elbeBexRewardVideoListener);
    }

    public static void HwAnalyticsPurchase(String goodid, String free, String td) {
        ElbeBexManager.getInstance().trackPurchaseEvent(goodid, td);
    }

    /**
     * All four strings are passed to the manager's trackAdjustEvent in the same order they arrive.
     */
    public static void HwAnalyticsUser(String event, String guide, String lvname, String source) {
        ElbeBexManager.getInstance().trackAdjustEvent(event,guide,lvname,source);
    }

    public static void HwAnalyticsEvent2(String event) {//事件名称
        ElbeBexManager.getInstance().reportMonetization(event);
    }

    public static void HwFacebookAnalytic(String category,String guide,String lvname){
        ElbeBexManager.getInstance().logAnalyticsEvent(category,guide,lvname);
    }

    /**
     * Takes an SHA digest of each signing certificate and logs it Base64-encoded under the tag
     * "facebook HashCode: "; Base64.DEFAULT appends a line break to each logged value.
     */
    public static void printFacebookHashCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // An app signed with several certificates yields one log line per certificate, each
            // from a fresh digest instance.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("facebook HashCode: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            // A missing package or digest algorithm ends up here, where it is logged and swallowed
            // so initSDK still returns normally.
            Log.e("ElbeBexInterface", "printFacebookHashCode: ", e);
            e.printStackTrace();
        }
    }
}

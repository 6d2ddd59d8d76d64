/*
 * Wraps AppLovin MAX banner, interstitial and rewarded ads, Adjust event tracking and a Facebook
 * app-events logger behind one shared instance returned by getInstance. init stores the context,
 * starts Adjust and Audience Network, restores daily counters from SharedPreferences, and then
 * takes one of two paths: it restores cached server parameters and starts AppLovin at once, or it
 * fetches them over HTTP first, after which parseServerConfig caches them and starts AppLovin on
 * the UI thread. Ad unit ids, pacing settings and Adjust tokens live in public string fields;
 * parseServerConfig overwrites them, and the pacing checks parse them again on each call.
 * Interstitial display is gated by install age, minimum gaps and a played-game counter, and can be
 * replaced by a rewarded ad. Rewarded-ad close callbacks all pass through postRewardCloseCallback,
 * which allows at most one per three seconds.
 */
package app.elbebex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.hw.hwadssdk.ElbeBexBannerListener;
import com.hw.hwadssdk.ElbeBexInterstitialListener;
import com.hw.hwadssdk.ElbeBexRewardVideoListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ElbeBexManager
{
    /**
     * Filled once at class load with the coarse-location and external-storage write permissions;
     * the list itself stays mutable.
     */
    public static final List<String> requiredPermissions = new ArrayList<>();
    static
    {
        requiredPermissions.add( Manifest.permission.ACCESS_COARSE_LOCATION );
        requiredPermissions.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
    }

    /**
     * Static time of the last canFireRewardCallback check, shared by every instance. It starts at
     * 0, so the very first check passes because the current time minus 0 is far above 3000 ms.
     */
    public static long lastRewardCallbackTime;

    /**
     * Set by init before the arguments are checked. Every later call goes through this context for
     * prefs, the network check, the locale and the AppLovin SDK.
     */
    public Context context;
    /**
     * Non-null only when init received an Activity. Banner, interstitial and rewarded creation
     * return early while it is null.
     */
    public Activity activity;

    /**
     * Created in init; logAnalyticsEvent logs through it, so that method needs init to have
     * reached this point.
     */
    public AppEventsLogger analyticsLogger;
    /**
     * Backed by the private "HwSDK" preferences file, which holds the install time, daily counters
     * and cached server parameters.
     */
    public SharedPreferences prefs;
    /**
     * One editor shared by every write in this class. Any commit() flushes all pending puts,
     * including ones made earlier by other methods.
     */
    public SharedPreferences.Editor prefsEditor;

    // adjust token
    public String adjustToken = "";

    // adjust key event token
    public String importantToken = "";
    /**
     * Adjust event tokens read by the track* methods. They stay empty until init restores them
     * from the cache or parseServerConfig fills them from the server response.
     */
    public String monetizationToken = "";
    public String guideFinishToken = "";
    public String levelToken = "";
    public String videoHighToken = "";
    public String videoLowToken = "";
    public String purchaseToken = "";

    // 切换间隔次数
    public String interChangeVideoCount = "0";
    // 切换间隔时间
    public String interChangeIntervalMinutes = "3";
    // 插屏间隔时间
    public String interAdIntervalSeconds = "35";
    // 不显示插屏广告时间
    public String noAdTimeSeconds = "120";
    // 无广告间隔
    public String noAdIntervalSeconds = "20";
    // 局数广告间隔
    public String interAdCount = "3";
    // 游戏局数
    public int playedGameCount = 0;
    // 上次广告显示时间
    public long lastAdShownTime = 0;
    // 今日激励视频看的次数
    public int todayWatchCount = 0;

    // 是否有服务器参数
    public boolean hasServerParams = false;

    /**
     * MAX ad unit ids. They stay empty until cached or fetched values arrive. The banner and
     * interstitial creators reject ids shorter than 5 characters.
     */
    public String bannerId = "";
    public String interstitialId = "";
    public String rewardId = "";
    /**
     * When the cached value is "1", initAppLovin opens the MAX mediation debugger before starting
     * the SDK.
     */
    public String maxDebuggerFlag = "0";

    /**
     * Created once by createInterstitialAd and reused by loadInterstitialAd for every later load.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Count of consecutive interstitial load failures; it sets the back-off delay and goes back to
     * 0 on a successful load.
     */
    public int interRetryAttempt;
    /**
     * Set by loadInterstitialAd; the listener subtracts it from the current time to log the load
     * time in whole seconds.
     */
    public long interLoadStartTime;
    /**
     * Tracks the last banner load result; showBanner reads it to choose between unhiding the
     * banner and adding it again.
     */
    public boolean bannerLoaded = false;

    /**
     * Obtained from MAX by unit id in createRewardedAd, which runs again whenever
     * showRewardedAdNow finds no ready ad.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * Drives the same 2-to-64-second back-off as interRetryAttempt, but for rewarded loads.
     */
    public int rewardRetryAttempt;
    public long rewardLoadStartTime;

    /**
     * Holds the result of the last isInterstitialReady call.
     */
    public boolean interstitialLoaded = false;
    /**
     * True while a rewarded ad is shown in place of an interstitial. postRewardCloseCallback then
     * reports an interstitial dismissal instead of reward results, and clears the flag.
     */
    public boolean interSwappedForReward = false;
    /**
     * Keeps the close callback to one post per video. It is set when a video starts and cleared by
     * whichever of onUserRewarded or onAdHidden posts first.
     */
    public boolean rewardCallbackPending = true;
    /**
     * Set when MAX grants the reward. postRewardCloseCallback reads it to report
     * completed-and-closed versus closed only.
     */
    public boolean rewardWatched = false;
    /**
     * The loaded state as this class tracks it. isRewardReady returns this flag instead of asking
     * MAX.
     */
    public boolean rewardLoaded = false;

    /**
     * Network names taken from the most recent rewarded reward and interstitial close. They become
     * the labels for Adjust events.
     */
    public String rewardNetwork = "Other";
    public String interstitialNetwork = "Other";
    /**
     * Scene label passed to showReward. It is the value of the reward analytics events.
     */
    public String rewardScene = "hw_default";

    /**
     * Rebuilt on every logAnalyticsEvent call as scene, key and value joined by colons.
     */
    public String eventSummary = "";
    public MaxAdView bannerAd;

    // okhttp3
    public OkHttpClient httpClient;
    /**
     * Time of the latest canFireRewardCallback check.
     */
    public long rewardCheckTime;

    /**
     * Game-side listeners. Any of them may be null; every call site checks for null before
     * calling.
     */
    public ElbeBexBannerListener bannerListener;
    public ElbeBexInterstitialListener interstitialListener;
    public ElbeBexRewardVideoListener rewardListener;


    /**
     * The constructor is public, but the rest of the class assumes the single instance from
     * getInstance. lastRewardCallbackTime is static and therefore shared either way.
     */
    public ElbeBexManager()
    {
    }

    /**
     * Holder idiom: INSTANCE is built the first time this nested class is initialized, which the
     * JVM does once and lazily.
     */
    public static class SingletonHolder
    {
        public static final ElbeBexManager INSTANCE=new ElbeBexManager();

        public static ElbeBexManager get()
        {
            return INSTANCE;
        }
    }

    /**
     * The first call triggers the holder's class initialization and creates the instance.
     */
    public static synchronized ElbeBexManager getInstance()
    {
        return SingletonHolder.get();
    }


    /**
     * 初始化
     *
     * @param context 上下文环境（context or activity）
     * @param appId   游戏id
     * @param token   adjust token
     */
    public void init( Context context, String appId, String token )
    {
        // Stored before validation, so a rejected call still replaces the previous context.
        this.context = context;

        // A null appId or token throws here. Blank values log an error and return before prefs is
        // set, so nothing else in the manager may be used after such a call.
        if( TextUtils.isEmpty( appId.trim() ) || TextUtils.isEmpty( token.trim() ) )
        {
            Log.e( "ElbeBexMain", "ElbeBexMain 初始化失败，请确保初始化参数是否正确" );
            return;
        }

        // Must be set before initAdjust, which builds the Adjust config from adjustToken. A cached
        // token restored below changes the field but not the Adjust session already started.
        adjustToken = token;

        this.initAdjust();


        // Contexts that are not activities leave activity null, which later disables ad creation.
        activity = context instanceof Activity ? ( Activity ) context : null;
        AudienceNetworkAds.initialize( this.context );
        analyticsLogger = AppEventsLogger.newLogger( this.context );

        prefs = this.context.getSharedPreferences( "HwSDK", Context.MODE_PRIVATE );
        prefsEditor = prefs.edit();
        // First run only. The put is committed by isNewDay just below, because on a first run the
        // stored login time of 0 formats to a date other than today.
        if( prefs.getLong( "InstallTime", 0 ) == 0 )
        {
            prefsEditor.putLong( "InstallTime", System.currentTimeMillis() );
        }

        // Also records today's date as the last login. Calling it a second time on the same day
        // returns false.
        boolean isNewDay = isNewDay();
        if( isNewDay )
        {
            Log.i( "ElbeBexMain", "onCreate: is new day" );
            // Only the stored values are reset. The in-memory counters keep their defaults of 0,
            // and lastAdShownTime stays 0 for this session while the stored value becomes now.
            prefsEditor.putInt( "playedGameCount", 0 );
            prefsEditor.putLong( "lastShowAdTime", System.currentTimeMillis() );
            prefsEditor.putInt( "todayWatchTimes", 0 );
            prefsEditor.commit();
        }
        else
        {
            Log.i( "ElbeBexMain", "onCreate: is not a new day" );
            // Same day: resume the counters so the pacing rules carry over between launches.
            playedGameCount = prefs.getInt( "playedGameCount", 0 );
            lastAdShownTime = prefs.getLong( "lastShowAdTime", 0 );
            todayWatchCount = prefs.getInt( "todayWatchTimes", 0 );
        }

        // Written as true by parseServerConfig once a response has been parsed and cached.
        boolean hasCachedServerParams = prefs.getBoolean( "hasMaxServerParams", false );
        if( hasCachedServerParams )
        {
            Log.i( "ElbeBexMain", "preInit: 服务端参数已缓存" );
            // Each value falls back to the current field value, so a key missing from the cache
            // keeps its default.
            interChangeVideoCount = prefs.getString( "interChangeToVideoCount", interChangeVideoCount );
            interChangeIntervalMinutes = prefs.getString( "interChangeToVideoIntervalTime", interChangeIntervalMinutes );
            interAdIntervalSeconds = prefs.getString( "interadsinteral", interAdIntervalSeconds );
            noAdTimeSeconds = prefs.getString( "noadtime", noAdTimeSeconds );
            noAdIntervalSeconds = prefs.getString( "hwnoadsinterval", noAdIntervalSeconds );
            interAdCount = prefs.getString( "interadscount", interAdCount );
            bannerId = prefs.getString( "maxBannerID", bannerId );
            interstitialId = prefs.getString( "maxInterID", interstitialId );
            rewardId = prefs.getString( "maxRewardID", rewardId );
            adjustToken = prefs.getString( "adjust_token", adjustToken );
            importantToken = prefs.getString( "hwImportantToken", importantToken );
            guideFinishToken = prefs.getString( "hwGuideFinishToken", guideFinishToken );
            levelToken = prefs.getString( "hwLevelToken", levelToken );
            monetizationToken = prefs.getString( "hwMonetizationToken", monetizationToken );
            purchaseToken = prefs.getString( "hwPurchaseToken", purchaseToken );
            videoHighToken = prefs.getString( "hwVideohighToken", videoHighToken );
            videoLowToken = prefs.getString( "hwVideolowToken", videoLowToken );


            // Needs prefs and the restored ids first, because it reads the debugger flag from
            // prefs and the SDK callback creates ads from the id fields.
            this.initAppLovin();
            // Stops parseServerConfig from starting AppLovin a second time when a refresh arrives.
            hasServerParams = true;
        }
        else
        {
            Log.i( "ElbeBexMain", "preInit: 新安装，向paramhub请求参数" );
            // No cache yet: AppLovin starts only after the fetched parameters are parsed.
            this.requestServerParams( appId );
        }

        // A new day with a cache triggers a background refresh that only updates fields and the
        // cache. Ad objects already created keep the unit ids they were built with.
        if( isNewDay && hasCachedServerParams )
        {
            Log.i( "ElbeBexMain", "preInit: 过了一天，向paramhub请求参数，更新本地存储的值" );
            this.requestServerParams( appId );
        }
    }

    /**
     * 初始化AppLovin
     */
    public final void initAppLovin()
    {
        // Initialize the SDK with the MediationProvider
        maxDebuggerFlag = prefs.getString( "maxDebugger", "0" );
        // Reads the flag from prefs, not from the server response. On a first install,
        // parseServerConfig commits the flag before it posts this method.
        if( "1".equals( maxDebuggerFlag ) )
        {
            AppLovinSdk.getInstance( context ).showMediationDebugger();
        }
        // The mediation provider is set before initializeSdk so that MAX mediates the ads created
        // in the callback.
        AppLovinSdk.getInstance( context ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( context, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized( AppLovinSdkConfiguration configuration )
            {
                // AppLovin SDK is initialized, start loading ads

                Log.i( "ElbeBexMain", "onSdkInitialized: " );
                // Interstitial and rewarded ads are always attempted; each returns early without
                // an activity. The banner is skipped when no id is known.
                createInterstitialAd();
                createRewardedAd();
                if( TextUtils.isEmpty( bannerId ) )
                {
                    return;
                }
                createBannerAd();
            }
        } );
    }

    // 与服务端交互
    public final void requestServerParams( String appId )
    {
        Log.i( "ElbeBexMain", "onCreate: initHwSDK" );
        String requestUrl;
        // A value containing "http", or one of 20 or more characters, is used as the whole URL.
        // Shorter ids are appended to the built-in endpoint. In both cases "&country=" is appended
        // next, so a full URL must already contain a query string.
        if( appId.contains( "http" ) || appId.length() >= 20 )
        {
            requestUrl = appId;
        }
        else
        {
            requestUrl = "http://console.paramhub.example/advertise/tab_json?appid=" + appId;
        }

        String country = getCountryCode( context );
        // Only two-letter country codes pass. For example, locale en_US gives "US", while a
        // language-only locale gives "" and is sent as "-1".
        if( country.length() != 2 )
        {
            country = "-1";
        }
        requestUrl = requestUrl + "&country=" + country;
        Log.i( "ElbeBexMain", "onCreate: strURl:" + requestUrl );
        // initSdk retries without limit until a network is present.
        initSdk( requestUrl );
    }

    public final void initAdjust()
    {
        // Always the production environment, with verbose SDK logging.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        Log.i( "ElbeBexMain", "environment: " + environment );

        // The Adjust app token comes from the field, so init must set adjustToken before calling
        // this.
        AdjustConfig config = new AdjustConfig( context, adjustToken, environment );

        config.setLogLevel( LogLevel.VERBOSE );
        // Attribution changes and event results are only logged; none of them changes state here.
        config.setOnAttributionChangedListener( new OnAttributionChangedListener()
        {
            @Override
            public void onAttributionChanged( AdjustAttribution attribution )
            {
                Log.i( "ElbeBexMain", "onAttributionChanged: " + attribution.toString() );
            }
        } );

        config.setOnEventTrackingSucceededListener( new OnEventTrackingSucceededListener()
        {
            @Override
            public void onFinishedEventTrackingSucceeded( AdjustEventSuccess event )
            {
                Log.i( "ElbeBexMain", "onFinishedEventTrackingSucceeded: " + event.toString() );
            }
        } );

        config.setOnEventTrackingFailedListener( new OnEventTrackingFailedListener()
        {
            @Override
            public void onFinishedEventTrackingFailed( AdjustEventFailure event )
            {
                Log.i( "ElbeBexMain", "onFinishedEventTrackingFailed: " + event.toString() );
            }
        } );

        // Every install uses the default tracker "AJElbeBex", and events may be sent while the app
        // is in the background.
        config.setDefaultTracker( "AJElbeBex" );
        config.setSendInBackground( true );

        // Adjust.onCreate starts the Adjust SDK with this config; the track* methods depend on it
        // having run.
        Adjust.onCreate( config );
    }

    /**
     * 获取当前语言地区
     *
     * @param context
     */
    public final String getCountryCode( Context context )
    {
        // Country of the configuration's primary locale. It can be empty, and the caller checks
        // for that.
        Configuration config = context.getResources().getConfiguration();
        return config.locale.getCountry();
    }


    /**
     * 初始化sdk
     */
    public final void initSdk( final String requestUrl )
    {
        // With no connection, the check repeats every 10 seconds without limit. new Handler()
        // binds to the calling thread's Looper, so this method must run on a thread that has one.
        if( isNetworkAvailable( context ) )
        {
            Log.i( "ElbeBexMain", "InitSDK: network available" );
            loadServerParams( requestUrl );
        }
        else
        {
            // 相当于TimerTask 工作原理
            new Handler().postDelayed( new Runnable()  // 该runnable对象 是有关定时任务的内容
            {
                @Override
                public void run()
                {
                    Log.i( "ElbeBexMain", "InitSDK: network not available" );
                    // The retry calls initSdk again, so each attempt checks the network afresh.
                    initSdk( requestUrl );
                }
            }, 10000 ); // 延时10秒 再执行重试
        }
    }

    //判断网络是否可用
    public final boolean isNetworkAvailable( Context context )
    {
        // Goes through the application context. A missing service or no active network counts as
        // offline.
        ConnectivityManager connectivity = ( ConnectivityManager )
            context.getApplicationContext()
                .getSystemService( Context.CONNECTIVITY_SERVICE );
        if( connectivity == null )
        {
            return false;
        }
        else
        {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

            if( networkInfo != null )
            {
                // Returns true only when the active network reports it is connected.
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 是否是新的一天
     *
     * @return
     */
    public final boolean isNewDay()
    {
        long currentTime = System.currentTimeMillis();
        // Compares calendar dates as formatted in the default time zone. For example, a login late
        // yesterday and a call just after midnight give different strings, so the result is true
        // even though only minutes passed.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        String strCurrentTime = dateFormat.format( currentTime );
        // With no stored login the default is 0, the epoch, whose date differs from today. A first
        // run therefore counts as a new day.
        String strLastLoginTime = dateFormat.format( prefs.getLong( "LastLoginTime", 0 ) );
        Log.i( "ElbeBexMain", "isNewDay: lastLoginTime:" + strLastLoginTime );
        Log.i( "ElbeBexMain", "isNewDay: currentTime:" + strCurrentTime );
        Log.i( "ElbeBexMain", "isNewDay: currentTime.equals(lastLoginTime):" + strCurrentTime.equals( strLastLoginTime ) );
        if( !strCurrentTime.equals( strLastLoginTime ) )
        {
            // 记录本次登录时间
            prefsEditor.putLong( "LastLoginTime", currentTime );
            prefsEditor.commit();

            return true;
        }
        return false;
    }

    /**
     * 获取服务端参数
     */
    public final void loadServerParams( final String requestUrl )
    {
        try
        {
            Log.i( "ElbeBexMain", "Time2 parseServerParams" );
            // This catches only synchronous failures such as an invalid URL rejected by
            // Request.Builder. Network and parse errors arrive later in the OkHttp callback.
            fetchServerConfig( requestUrl );
        }
        catch( Exception e )
        {
            Log.i( "ElbeBexMain", "initHwSDK: " + e.toString() );
            e.printStackTrace();
        }
    }

    /**
     * 创建Banner
     */
    public final void createBannerAd()
    {
        Log.i( "ElbeBexMain", "createBannerAd: 111111111111111:" + bannerId );

        // Needs a non-blank id and an activity to host the view.
        if( TextUtils.isEmpty( bannerId.trim() ) || activity == null )
        {
            Log.i( "ElbeBexMain", "createBannerAd: no banner id 22222222222" );
            return;
        }
        Log.i( "ElbeBexMain", "createBannerAd: 3333333333333:" + bannerId.length() );

        // Ids shorter than 5 characters are not used.
        if( bannerId != "" && bannerId.length() < 5 )
        {
            Log.i( "ElbeBexMain", "createBannerAd: 44444444444444444" );
            return;
        }
        Log.i( "ElbeBexMain", "createBannerAd: 5555555555555555555" );
        // The view and its listener are created once; later calls reuse them and only re-add and
        // reload.
        if( bannerAd == null )
        {
            bannerAd = new MaxAdView( bannerId, activity );
            bannerAd.setListener( new MaxAdViewAdListener()
            {
                @Override
                public void onAdExpanded( final MaxAd ad )
                {
                    Log.i( "ElbeBexMain", "onAdExpanded: " );
                }

                @Override
                public void onAdCollapsed( final MaxAd ad )
                {
                    Log.i( "ElbeBexMain", "onAdCollapsed: " );
                }

                @Override
                public void onAdLoaded( final MaxAd ad )
                {
                    Log.i( "ElbeBexMain", "banner onAdLoaded: " );
                    // Sets the loaded flag and notifies the banner listener.
                    bannerLoaded = true;
                    if( bannerListener != null )
                    {
                        bannerListener.onBannerLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadFailed( final String adUnitId, final int errorCode )
                {
                    Log.i( "ElbeBexMain", "banner onAdLoadFailed: " );
                    // A failed banner load only clears the flag. No retry is scheduled here,
                    // unlike interstitial and rewarded loads.
                    bannerLoaded = false;
                }

                @Override
                public void onAdDisplayed( final MaxAd ad )
                {
                    Log.i( "ElbeBexMain", "onAdDisplayed: " );
                }

                @Override
                public void onAdHidden( final MaxAd ad )
                {
                    Log.i( "ElbeBexMain", "onAdHidden: " );
                }

                @Override
                public void onAdClicked( final MaxAd ad )
                {
                    Log.i( "ElbeBexMain", "onAdClicked: " );
                }

                @Override
                public void onAdDisplayFailed( final MaxAd ad, final int errorCode )
                {
                    Log.i( "ElbeBexMain", "onAdDisplayFailed: " );
                }
            } );
        }

        // Attaches the view at the bottom of the activity and starts the load.
        addBannerToLayout();
    }

    /**
     * 显示广告（显示前会自动重新加载广告）
     */
    public final void addBannerToLayout()
    {
        // Full-width banner at the bottom, 90dp high on tablets and 50dp otherwise
        int heightPx = AppLovinSdkUtils.dpToPx( context, isTablet( context ) ? 90 : 50 );

        // Full-width frame parameters using the tablet-dependent height computed above, converted
        // from dp to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, heightPx );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        // A view that already has a parent cannot be added again; Android throws
        // IllegalStateException. It is detached first so that repeated calls can re-add it.
        if( bannerAd != null )
        {
            ViewGroup parent = ( ViewGroup ) bannerAd.getParent();
            if( parent != null )
            {
                parent.removeView( bannerAd );
            }
        }
        // Requires a non-null activity and bannerAd. showBanner and createBannerAd call this only
        // after both are in place.
        activity.addContentView( bannerAd, params );
        // Each call starts a new load, which later reports through the listener set in
        // createBannerAd.
        bannerAd.loadAd();
    }

    public final boolean isTablet( Context context )
    {
        // Size buckets large and xlarge count as tablet, because the masked value is compared with
        // SCREENLAYOUT_SIZE_LARGE.
        return ( context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK )
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void showBanner()
    {
        Log.i( "ElbeBexMain", "showBanner: " );
        // With no banner id, nothing is created or shown.
        if( TextUtils.isEmpty( bannerId ) )
        {
            Log.i( "ElbeBexMain", "showBanner: 2222222222" );
            return;
        }
        if( bannerAd != null )
        {
            // A loaded banner is only made visible again, and the auto-refresh stopped by
            // hideBanner is restarted.
            if( isBannerLoaded() )
            {
                Log.i( "ElbeBexMain", "showBanner: banner loaded" );
                bannerAd.setVisibility( View.VISIBLE );
                bannerAd.startAutoRefresh();
            }
            else
            {
                // Not loaded yet: re-attach the view and load again.
                addBannerToLayout();
            }
        }
        else
        {
            // First request: createBannerAd builds the view, adds it to the layout and loads it.
            createBannerAd();
        }
    }

    public void hideBanner()
    {
        if( bannerAd != null )
        {
            // The view stays attached and bannerLoaded stays true, so the next showBanner call
            // only unhides the banner.
            bannerAd.setVisibility( View.GONE );
            bannerAd.stopAutoRefresh();
        }
    }

    public boolean isBannerLoaded()
    {
        Log.i( "ElbeBexMain", "isHwBannerAdLoaded: " + bannerLoaded );
        return bannerLoaded;
    }


    public final void createInterstitialAd()
    {
        // Needs an id and an activity. Later loads depend on interstitialAd being set here.
        if( TextUtils.isEmpty( interstitialId ) || activity == null )
        {
            return;
        }

        // Ids shorter than 5 characters are not used.
        if( interstitialId != null && interstitialId.length() < 5 )
        {
            return;
        }

        // Create the ad instance
        interstitialAd = new MaxInterstitialAd( interstitialId, activity );

        interstitialAd.setListener( new MaxAdListener()
        {
            @Override
            public void onAdLoaded( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdLoaded: " );
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

                // Reset retry attempt
                interRetryAttempt = 0;
                logAnalyticsEvent( "ElbeBex", "InterLoaded", "True" );

                // Whole seconds since the last loadInterstitialAd call, using integer division;
                // 1999 ms gives 1.
                long interLoadTime = ( System.currentTimeMillis() - interLoadStartTime ) / 1000;

                logAnalyticsEvent( "ElbeBex", "InterLoadedSuccessTime", "" + interLoadTime );

                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialLoaded();
                }
            }

            @Override
            public void onAdLoadFailed( final String adUnitId, final int errorCode )
            {
                Log.i( "ElbeBexMain", "onAdLoadFailed: " );
                // Interstitial ad failed to load. We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds).
                logAnalyticsEvent( "ElbeBex", "InterLoaded", "Failed" );

                long interLoadTime = ( System.currentTimeMillis() - interLoadStartTime ) / 1000;

                logAnalyticsEvent( "ElbeBex", "InterLoadedFailedTime", "" + interLoadTime );

                // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and attempt 6 or later waits 64 s.
                interRetryAttempt++;
                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialFailed();
                }
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, interRetryAttempt ) ) );

                // The retry calls loadAd directly, so interLoadStartTime and the InterRequest
                // event are not updated for retried loads.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );

            }

            @Override
            public void onAdDisplayed( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdDisplayed: " );
                // interstitialAd displayed
                logAnalyticsEvent( "ElbeBex", "InterShow", "Inter" );
                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialShown();
                }
                recordAdShownTime();
            }

            @Override
            public void onAdHidden( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdHidden: " );
                // interstitialAd dismissed. Load the next ad
                loadInterstitialAd();

                // The network name for this ad. It is kept in the field and used as the Adjust
                // label below.
                interstitialNetwork = maxAd.getNetworkName();

                Log.i( "ElbeBexMain", "onInterstitialDismissed: hwInterType className " + interstitialNetwork );

                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialDismissed();
                }
                String adValue = interstitialNetwork;

                // Three networks get fixed labels; any other name is used as is. For example,
                // "Google AdMob" contains "Google" and becomes "Admob".
                if( interstitialNetwork.contains( "Pangle" ) )
                {
                    adValue = "CSJ";
                }
                else if( interstitialNetwork.contains( "Unity" ) )
                {
                    adValue = "UnityAds";
                }
                else if( interstitialNetwork.contains( "Google" ) )
                {
                    adValue = "Admob";
                }

                Log.i( "ElbeBexMain", "onInterstitialDismissed: adValue：" + adValue );

                // Sent under importantToken with a value such as "Admob_Inter_Android".
                trackElbeBex( adValue + "_Inter_Android" );

                // Recording the time again on close makes the pacing gaps count from when the ad
                // was closed, not when it opened.
                recordAdShownTime();
            }

            @Override
            public void onAdClicked( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdClicked: " );
                // Clicks are logged and passed on to the listener.
                logAnalyticsEvent( "ElbeBex", "InterClick", "Inter" );
                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialClicked();
                }
            }

            @Override
            public void onAdDisplayFailed( final MaxAd maxAd, final int errorCode )
            {
                Log.i( "ElbeBexMain", "onAdDisplayFailed: " );
                // Interstitial ad failed to display. We recommend loading the next ad
                loadInterstitialAd();
                // A display failure reaches the listener as a dismissal, the same callback as a
                // normal close, after a reload has been requested.
                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialDismissed();
                }
            }
        } );

        // Load the first ad
        interstitialAd.loadAd();
    }

    public final void loadInterstitialAd()
    {
        Log.i( "ElbeBexMain", "loadHwInterAd: " );
        // The load-time metrics measure from this moment.
        interLoadStartTime = System.currentTimeMillis();
        logAnalyticsEvent( "ElbeBex", "InterRequest", "True" );
        if( interstitialAd != null )
        {
            interstitialAd.loadAd();
        }
        else
        {
            // With no instance yet, creation also starts the first load.
            createInterstitialAd();
        }
    }

    public boolean isInterstitialReady()
    {
        // Each call has side effects: it adds one to the played-game count and commits it, and it
        // logs an isInterLoaded event. Calling it only to ask about readiness still moves the
        // pacing forward.
        incrementPlayedGameCount(); // 判断该广告能否显示之前，先进行局数自加1

        // Defaults example: installed 10 minutes ago, last ad 25 s ago, 3 games played. The
        // install age of 600 s is over 120, 25 s is at least the 20 s gap, and although 25 s is
        // under 35 s, 3 games reach interAdCount 3, so MAX readiness decides. Non-numeric server
        // strings throw NumberFormatException.
        interstitialLoaded = false;
        // 判断广告是否过了保护期、是否不处于最小时间保护间隔，以及距离上次广告播放是否达到时间间隔或者局数间隔
        if( System.currentTimeMillis() - prefs.getLong( "InstallTime", System.currentTimeMillis() ) > Long.parseLong( noAdTimeSeconds ) * 1000
            && System.currentTimeMillis() - lastAdShownTime >= Long.parseLong( noAdIntervalSeconds ) * 1000
            && ( System.currentTimeMillis() - lastAdShownTime >= Long.parseLong( interAdIntervalSeconds ) * 1000
                || Integer.parseInt( interAdCount ) > 0 && playedGameCount >= Integer.parseInt( interAdCount ) ) )
        {
            // Pacing alone is not enough; the MAX ad must also be loaded.
            interstitialLoaded = interstitialAd != null && interstitialAd.isReady();
            Log.i( "ElbeBexMain", "isHwInterAdLoaded: " + interstitialLoaded );

            if( interstitialLoaded )
            {
                logAnalyticsEvent( "ElbeBex", "isInterLoaded", "True" );
                return true;
            }
        }

        // Reached when either pacing or readiness fails.
        logAnalyticsEvent( "ElbeBex", "isInterLoaded", "False" );

        return interstitialLoaded;
    }

    public void showInterstitial()
    {
        Log.i( "ElbeBexMain", "showHwInterAd: " );
        // The swap check runs first, so a loaded rewarded ad can replace the interstitial.
        if( shouldSwapInterForReward() )
        {
            // Set before showReward so that the later close callback goes to the interstitial
            // listener.
            interSwappedForReward = true;
            // The swap counts against the daily limit and is committed right away.
            todayWatchCount++;
            prefsEditor.putInt( "todayWatchTimes", todayWatchCount );
            prefsEditor.commit();
            // The swapped ad always uses the fixed scene "test".
            showReward( "test" );
        }
        else
        {
            // This call itself increments the played-game count before the reset below.
            if( isInterstitialReady() )
            {
                if( interstitialAd != null )
                {
                    interstitialAd.showAd();
                    // The reset is put on the shared editor and committed by recordAdShownTime
                    // just below.
                    playedGameCount = 0;
                    prefsEditor.putInt( "playedGameCount", playedGameCount );
                }

                recordAdShownTime();
            }
            else
            {
                // Also reached when only the pacing blocks display, which starts another load even
                // though an ad may already be loaded.
                loadInterstitialAd();
            }
        }
    }

    public final void createRewardedAd()
    {
        // Without an activity nothing is created, and rewardedAd may stay null.
        if( activity == null )
        {
            return;
        }
        rewardedAd = MaxRewardedAd.getInstance( rewardId, activity );
        // The listener is set again on each call, so repeated creation keeps a single active
        // listener.
        rewardedAd.setListener( new MaxRewardedAdListener()
        {
            @Override
            public void onRewardedVideoStarted( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onRewardedVideoStarted: " );
                logAnalyticsEvent( "ElbeBex", "RewardShow", rewardScene );
                // Re-arms the close callback for this video.
                rewardCallbackPending = true;
                if( rewardListener != null )
                {
                    rewardListener.onRewardedVideoStarted();
                }
                // Rewarded playback resets the interstitial pacing clock as well.
                recordAdShownTime();
            }

            @Override
            public void onRewardedVideoCompleted( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onRewardedVideoCompleted: " );
            }

            @Override
            public void onUserRewarded( final MaxAd maxAd, final MaxReward maxReward )
            {
                Log.i( "ElbeBexMain", "onUserRewarded: " );
                logAnalyticsEvent( "ElbeBex", "RewardSuccess", rewardScene );

                // Same network-to-label mapping as for interstitials; the value is sent as a
                // reward event.
                rewardNetwork = maxAd.getNetworkName();

                String adValue = rewardNetwork;

                if( rewardNetwork.contains( "Pangle" ) )
                {
                    adValue = "CSJ";
                }
                else if( rewardNetwork.contains( "Unity" ) )
                {
                    adValue = "UnityAds";
                }
                else if( rewardNetwork.contains( "Google" ) )
                {
                    adValue = "Admob";
                }

                Log.i( "ElbeBexMain", "onUserRewarded: adValue：" + adValue );

                trackElbeBex( adValue + "_Reward_Android" );

                // Rewarded ad was displayed and user should receive the reward
                rewardWatched = true;
                // The close callback is posted as soon as the reward is granted. onAdHidden then
                // finds the flag cleared and does not post again.
                if( rewardCallbackPending )
                {
                    Log.i( "ElbeBexMain", "onUserRewarded: postRewardCloseCallBack" );
                    postRewardCloseCallback();
                    rewardCallbackPending = false;
                }
            }

            @Override
            public void onAdLoaded( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdLoaded: " );
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                // Reset retry attempt
                rewardRetryAttempt = 0;
                // Logs the successful load.
                logAnalyticsEvent( "ElbeBex", "RewardLoaded", "True" );

                long rewardLoadTime = ( System.currentTimeMillis() - rewardLoadStartTime ) / 1000;
                logAnalyticsEvent( "ElbeBex", "RewardLoadedSuccessTime", "" + rewardLoadTime );
                Log.i( "ElbeBexMain", "onRewardedVideoLoadSuccess: " + rewardLoadTime );

                // isRewardReady reads this flag, so the game sees readiness from this callback
                // onward.
                rewardLoaded = true;
                Log.i( "ElbeBexMain", "Time5 rewardLoadedSuccess" );
                if( rewardListener != null )
                {
                    rewardListener.onRewardedVideoLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed( final String adUnitId, final int errorCode )
            {
                Log.i( "ElbeBexMain", "onAdLoadFailed: " );
                // Rewarded ad failed to load. We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds).
                rewardRetryAttempt++;
                logAnalyticsEvent( "ElbeBex", "RewardLoaded", "Failed" );

                Log.i( "ElbeBexMain", "onRewardedVideoLoadFailure: " + errorCode + " rewardRetryAttempt:" + rewardRetryAttempt );

                long rewardLoadTime = ( System.currentTimeMillis() - rewardLoadStartTime ) / 1000;

                logAnalyticsEvent( "ElbeBex", "RewardLoadedFailedTime", "" + rewardLoadTime );
                // Cleared so that isRewardReady and shouldSwapInterForReward report not ready
                // during the back-off.
                rewardLoaded = false;
                if( rewardListener != null )
                {
                    rewardListener.onRewardedVideoLoadFailure();
                }
                // Same capped back-off as interstitials: 2, 4, 8, 16, 32, then 64 seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, rewardRetryAttempt ) ) );

                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A direct reload does not reset rewardLoadStartTime or log RewardRequest.
                        rewardedAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayed( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdDisplayed: " );
            }

            @Override
            public void onAdHidden( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdHidden: " );

                // The flag is still set only if no reward was granted. In that case the callback
                // fires with rewardWatched false, and the listener receives only closed.
                if( rewardCallbackPending )
                {
                    Log.i( "ElbeBexMain", "onAdHidden: postRewardCloseCallBack" );

                    postRewardCloseCallback();
                    rewardCallbackPending = false;
                }

                // Every close starts the next load.
                loadRewardedAd();
            }

            @Override
            public void onAdClicked( final MaxAd maxAd )
            {
                Log.i( "ElbeBexMain", "onAdClicked: " );
                logAnalyticsEvent( "ElbeBex", "RewardClick", rewardScene );
                if( rewardListener != null )
                {
                    rewardListener.onRewardedVideoClicked();
                }
            }

            @Override
            public void onAdDisplayFailed( final MaxAd maxAd, final int errorCode )
            {
                Log.i( "ElbeBexMain", "onAdDisplayFailed: " );
                // Rewarded ad failed to display. We recommend loading the next ad
                logAnalyticsEvent( "ElbeBex", "RewardFailed", rewardScene );

                // A failed display counts as neither loaded nor watched. The listener gets closed
                // without completed.
                rewardLoaded = false;
                rewardWatched = false;
                if( rewardListener != null )
                {
                    Log.i( "ElbeBexMain", "onAdDisplayFailed: " + "onRewardedVideoPlaybackError" );

                    rewardListener.onRewardedVideoClosed();
                }
                // Requests the next rewarded ad after the failure.
                loadRewardedAd();
            }
        } );

        // Load the first rewarded ad
        rewardedAd.loadAd();
    }

    public final void postRewardCloseCallback()
    {
        Log.i( "ElbeBexMain", "postRewardCloseCallBack: " );

        // Calls less than 3 seconds after the previous check are dropped, apart from the pacing
        // time recorded at the end.
        if( canFireRewardCallback() )
        {
            Log.i( "ElbeBexMain", "postRewardCloseCallBack:  reward close send callback" );
            // The shown ad has been used up, so the class no longer reports a rewarded ad as
            // ready.
            rewardLoaded = false;

            // The swap takes priority. Even when the reward was granted, only an interstitial
            // dismissal is reported.
            if( interSwappedForReward )
            {
                if( interstitialListener != null )
                {
                    interstitialListener.onInterstitialDismissed();
                }
            }
            else if( rewardWatched )
            {
                Log.i( "ElbeBexMain", "postRewardCloseCallBack: reward watch success" );
                logAnalyticsEvent( "ElbeBex", "RewardShowSuccess", rewardScene );
                if( rewardListener != null )
                {
                    // The listener gets completed first, then closed.
                    rewardListener.onRewardedVideoCompleted();
                    rewardListener.onRewardedVideoClosed();
                }
            }
            else
            {
                Log.i( "ElbeBexMain", "postRewardCloseCallBack: reward watch failed" );
                if( rewardListener != null )
                {
                    Log.i( "ElbeBexMain", "onAdHidden: " + "onRewardedVideoPlaybackError" );
                    rewardListener.onRewardedVideoClosed();
                }
            }

            // The flags are cleared only when the callback actually fires; a throttled call leaves
            // them as they were.
            rewardWatched = false;
            interSwappedForReward = false;
            Log.i( "ElbeBexMain", "Time6 reloadReward" );
        }
        else
        {
            Log.i( "ElbeBexMain", "postRewardCloseCallBack: send callback too fast" );
        }
        // Runs in both branches, throttled or not.
        recordAdShownTime();
    }

    // 两次回调间隔不少于3秒
    public final boolean canFireRewardCallback()
    {
        // The time is stored even when the call is refused. For example, calls at 0 s, 2 s and 4
        // s: the second is refused because 2000 < 3000, and the third is also refused because it
        // is measured from the second.
        rewardCheckTime = System.currentTimeMillis();
        boolean canFire = rewardCheckTime - lastRewardCallbackTime >= 3000;
        lastRewardCallbackTime = rewardCheckTime;
        return canFire;
    }

    public final void loadRewardedAd()
    {
        Log.i( "ElbeBexMain", "loadHwRewardAd: " + Thread.currentThread().getId() );
        // The rewarded load-time metrics measure from this moment.
        rewardLoadStartTime = System.currentTimeMillis();
        logAnalyticsEvent( "ElbeBex", "RewardRequest", "True" );
        if( rewardedAd != null )
        {
            Log.i( "ElbeBexMain", "loadHwRewardAd: loadAd" );
            rewardedAd.loadAd();
        }
        else
        {
            Log.i( "ElbeBexMain", "loadHwRewardAd: create reward ad" );
            // With no instance yet, creation also starts the first load.
            createRewardedAd();
        }
    }

    public boolean isRewardReady()
    {
        Log.i( "ElbeBexMain", "isHwRewardAdLoaded: " + rewardLoaded );
        // Uses the class's own flag, not MAX's isReady. An analytics event is logged on every
        // call, including calls from shouldSwapInterForReward.
        if( rewardLoaded )
        {
            logAnalyticsEvent( "ElbeBex", "isRewardLoaded", "True" );
        }
        else
        {
            logAnalyticsEvent( "ElbeBex", "isRewardLoaded", "False" );
        }
        return rewardLoaded;
    }

    public void showReward( String scene )
    {
        // The scene is kept for the reward analytics events and committed to prefs.
        rewardScene = scene;
        Log.i( "ElbeBexMain", "ShowReward: rewardId:" + rewardId + " Thread id:" + Thread.currentThread().getId() );
        prefsEditor.putString( "RewardScene", scene );
        prefsEditor.commit();
        // Thread id 1 is taken to be the main thread. Without an activity the ad is shown from the
        // current thread, whatever it is.
        if( Thread.currentThread().getId() == 1 || activity == null )
        {
            showRewardedAdNow();
        }
        else
        {
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    showRewardedAdNow();
                }
            } );
        }
        // Recorded at request time, before any ad appears and even when none is ready.
        recordAdShownTime();
    }

    public final void showRewardedAdNow()
    {
        // Shows the ad only when MAX reports it ready.
        if( rewardedAd != null && rewardedAd.isReady() )
        {
            rewardedAd.showAd();
        }
        else
        {
            Log.i( "ElbeBexMain", "showReward: reward is not ready reload" );
            // No ad is shown and no listener is told. The ad is fetched again from MAX with its
            // listener re-set, and a load starts.
            createRewardedAd();
        }
    }

    /**
     * 存储广告展示时间
     */
    public void recordAdShownTime()
    {
        // Stamps now in memory and in prefs; the pacing rules measure their gaps from this time.
        lastAdShownTime = System.currentTimeMillis();
        prefsEditor.putLong( "lastShowAdTime", lastAdShownTime );
        // The commit also writes any other puts still pending on the shared editor, such as the
        // played-game reset.
        prefsEditor.commit();
    }

    /**
     * 游戏角数自加一
     */
    public final void incrementPlayedGameCount()
    {
        // Incremented and committed so the count survives restarts within the same day.
        playedGameCount++;
        prefsEditor.putInt( "playedGameCount", playedGameCount );
        prefsEditor.commit();
    }

    /**
     * 插屏切换激励视频
     *
     * @return
     */
    public final boolean shouldSwapInterForReward()
    {
        // The log line parses both settings too, so non-numeric values throw here before the check
        // runs.
        Log.i( "ElbeBexMain", "isInterChangeToReward: isHwRewardAdLoaded  todayWatchTimes:" + todayWatchCount + " Integer.parseInt(interChangeToVideoCount):" + Integer.parseInt( interChangeVideoCount ) + " System.currentTimeMillis() - lastShowAdTime:" + ( System.currentTimeMillis() - lastAdShownTime ) + " Integer.parseInt(interChangeToVideoIntervalTime):" + Integer.parseInt( interChangeIntervalMinutes ) );
        // With the default count "0", todayWatchCount < 0 is never true, so swapping stays off
        // until a positive count arrives. Example with count 2 and interval 3: reward loaded, 1
        // watched today, last ad 4 minutes ago; 240000 > 180000, so the swap happens. The product
        // is int arithmetic, so values above 35791 minutes overflow.
        return isRewardReady() && todayWatchCount < Integer.parseInt( interChangeVideoCount ) && ( System.currentTimeMillis() - lastAdShownTime > Integer.parseInt( interChangeIntervalMinutes ) * 60 * 1000 );
    }

    /**
     * 从服务器获取jason数据
     */
    public final void fetchServerConfig( String httpRequestUrl ) throws Exception
    {
        Log.i( "ElbeBexMain", "parseServerParams: " + httpRequestUrl );
        // An invalid URL throws IllegalArgumentException here, which loadServerParams catches.
        Request request = new Request.Builder().url( httpRequestUrl ).build();

        // Each fetch uses a new client stored in the field.
        httpClient = new OkHttpClient();

        // enqueue runs the request and its callback on an OkHttp background thread; the method
        // returns at once.
        httpClient.newCall( request ).enqueue( new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e )
            {
                // A network failure is only logged. Unlike the offline case in initSdk, no retry
                // is scheduled, so a first install keeps its defaults until the next fetch.
                Log.i( "ElbeBexMain", "onFailure: " + e.toString() );
            }

            @Override
            public void onResponse( Call call, Response response ) throws IOException
            {
                // A non-2xx reply is closed and nothing is parsed.
                if( !response.isSuccessful() )
                {
                    response.close();
                    throw new IOException( "Unexpected code " + response );
                }
                Headers responseHeaders = response.headers();
                for( int i = 0; i < responseHeaders.size(); i++ )
                {
                    System.out.println( responseHeaders.name( i ) + ": " + responseHeaders.value( i ) );
                    Log.i( "ElbeBexMain", "onResponse: header " + responseHeaders.value( i ) );
                }
                Log.i( "ElbeBexMain", "run: threadid:" + Thread.currentThread().getId() );
                // The body is read on the background thread and parsed right there, which is why
                // parseServerConfig moves AppLovin start-up onto the UI thread.
                String responseData = response.body().string();
                parseServerConfig( responseData );

            }
        } );

    }

    public void parseServerConfig( String responseData )
    {
        try
        {
            // Requires a top-level "conf" object. A missing required key throws, and the catch
            // below skips everything after it: fields already assigned keep their new values, but
            // nothing is committed to the cache.
            JSONObject jsonObject = new JSONObject( responseData );
            JSONObject conf = jsonObject.getJSONObject( "conf" );
            // These six pacing keys are required; getString throws JSONException when any is
            // missing.
            interChangeVideoCount = conf.getString( "ae" );
            interChangeIntervalMinutes = conf.getString( "af" );
            interAdIntervalSeconds = conf.getString( "ab" );
            noAdTimeSeconds = conf.getString( "aa" );
            noAdIntervalSeconds = conf.getString( "ad" );
            interAdCount = conf.getString( "ac" );

            Log.i( "ElbeBexMain", "parseJSONWithJSONObject: " + jsonObject.toString() );

            // The ad unit ids are optional; a missing key keeps the previous id and logs an error.
            if( conf.has( "mb" ) )
            {
                rewardId = conf.getString( "mb" );
            }
            else
            {
                Log.e( "ElbeBexMain", "告知对接人员，没有激励id" );
            }

            if( conf.has( "mc" ) )
            {
                interstitialId = conf.getString( "mc" );
            }
            else
            {
                Log.e( "ElbeBexMain", "告知对接人员，没有插屏id" );
            }

            if( conf.has( "md" ) )
            {
                bannerId = conf.getString( "md" );
                Log.i( "ElbeBexMain", "dev parseJSONWithJSONObject: createBannerAd:" + bannerId );
            }
            else
            {
                Log.e( "ElbeBexMain", "告知对接人员，没有banner id" );
            }

            // Optional; when absent, the previous flag is cached again.
            if( conf.has( "me" ) )
            {
                maxDebuggerFlag = conf.getString( "me" );//打开测试工具日志
            }


            // The eight token keys are read from the top level, not from "conf", and all are
            // required.
            adjustToken = jsonObject.getString( "adjust_token" );
            importantToken = jsonObject.getString( "hwImportantToken" );
            guideFinishToken = jsonObject.getString( "hwGuideFinishToken" );
            levelToken = jsonObject.getString( "hwLevelToken" );
            monetizationToken = jsonObject.getString( "hwMonetizationToken" );
            purchaseToken = jsonObject.getString( "hwPurchaseToken" );
            videoHighToken = jsonObject.getString( "hwVideohighToken" );
            videoLowToken = jsonObject.getString( "hwVideolowToken" );

            Log.e( "ElbeBexMain", "parseJSONWithJSONObject: adjust_token:" + adjustToken );


            // Cached under the same keys init reads back on later launches.
            prefsEditor.putString( "interChangeToVideoCount", interChangeVideoCount );
            prefsEditor.putString( "interChangeToVideoIntervalTime", interChangeIntervalMinutes );
            prefsEditor.putString( "interadsinteral", interAdIntervalSeconds );
            prefsEditor.putString( "noadtime", noAdTimeSeconds );
            prefsEditor.putString( "hwnoadsinterval", noAdIntervalSeconds );
            prefsEditor.putString( "interadscount", interAdCount );

            prefsEditor.putString( "maxInterID", interstitialId );
            prefsEditor.putString( "maxRewardID", rewardId );
            prefsEditor.putString( "maxBannerID", bannerId );
            // From here on, init takes the cached path instead of waiting for a fetch.
            prefsEditor.putBoolean( "hasMaxServerParams", true );
            prefsEditor.putString( "maxDebugger", maxDebuggerFlag );

            prefsEditor.putString( "adjust_token", adjustToken );
            prefsEditor.putString( "hwImportantToken", importantToken );
            prefsEditor.putString( "hwGuideFinishToken", guideFinishToken );
            prefsEditor.putString( "hwLevelToken", levelToken );
            prefsEditor.putString( "hwMonetizationToken", monetizationToken );
            prefsEditor.putString( "hwPurchaseToken", purchaseToken );
            prefsEditor.putString( "hwVideohighToken", videoHighToken );
            prefsEditor.putString( "hwVideolowToken", videoLowToken );
            // A synchronous commit from the network thread, completed before AppLovin is started
            // below.
            prefsEditor.commit();

            // First fetch only. With no activity, AppLovin is not started here at all.
            if( !hasServerParams && activity != null )
            {
                Log.i( "ElbeBexMain", "before init sdk" );
                activity.runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the UI thread, after the ids and the debugger flag have been
                        // committed.
                        initAppLovin();
                    }
                } );
            }
        }
        catch( Exception e )
        {
            Log.i( "ElbeBexMain", "parseJSONWithJSONObject: error " + e.toString() );
            e.printStackTrace();
        }
    }


    /**
     * 上报Facebook统计事件
     *
     * @param scene
     * @param key
     * @param value
     */
    public void logAnalyticsEvent( String scene, String key, String value )
    {
        // For example, scene ElbeBex, key InterLoaded and value True give
        // "ElbeBex:InterLoaded:True".
        eventSummary = scene;
        if( key != null && "" != key && " " != key )
        {
            eventSummary += ":" + key;
            if( value != null && "" != value && " " != value )
            {
                eventSummary += ":" + value;
            }
        }


        // The event is named after the scene and carries a single parameter, key = value.
        Bundle params = new Bundle();

        if( key != null && "" != key && " " != key &&
            value != null && "" != value && " " != value )
        {

            params.putString( key, value );
            // Needs the logger created in init.
            analyticsLogger.logEvent( scene, params );


        }

    }


    /**
     * 事件名含HwPurchase时上报购买事件
     *
     * @param eventName
     * @param value
     */
    public void trackPurchaseEvent( String eventName, String value )
    {
        // Only names containing "HwPurchase" are reported; all other names are ignored.
        if( eventName.contains( "HwPurchase" ) )
        {
            trackPurchase( value );
        }


    }


    /**
     * 上报变现事件
     *
     * @param value
     */
    public void reportMonetization( String value )
    {

        // Sent under monetizationToken.
        trackMonetization( value );

    }

    public void trackAdjustEvent( String eventName, String eventScene, String eventAction, String eventLabel )
    {

        // The three parts are joined with underscores; for example, scene Lv, action Start and
        // label 5 give "Lv_Start_5".
        String eventValue = eventScene + "_" + eventAction + "_" + eventLabel;

        // Codes 2 to 5 select level, high video, low video and purchase. "1" and any unknown code
        // fall through to guide-finish.
        switch( eventName )
        {
            case "2":
                trackLevel( eventValue );
                break;
            case "3":
                trackVideoHigh( eventValue );
                break;
            case "4":
                trackVideoLow( eventValue );
                break;
            case "5":
                trackPurchaseAdjust( eventValue );
                break;
            default:
                trackGuideFinish( eventValue );
                break;

        }

    }


    public void trackGuideFinish( String value )
    {
        // Each track* method sends an Adjust event under its own token, with one callback
        // parameter holding the value. The token is empty until the parameters are loaded.
        AdjustEvent guideFinishEvent = new AdjustEvent( guideFinishToken );
        guideFinishEvent.addCallbackParameter( "HWGuideFinish", value );
        Adjust.trackEvent( guideFinishEvent );
    }

    public void trackLevel( String value )
    {
        AdjustEvent levelEvent = new AdjustEvent( levelToken );
        levelEvent.addCallbackParameter( "HWLevel", value );
        Adjust.trackEvent( levelEvent );
    }

    public void trackPurchaseAdjust( String value )
    {
        AdjustEvent purchaseEvent = new AdjustEvent( purchaseToken );
        purchaseEvent.addCallbackParameter( "HWPurchase", value );
        Adjust.trackEvent( purchaseEvent );
    }

    public void trackVideoHigh( String value )
    {
        AdjustEvent videohighEvent = new AdjustEvent( videoHighToken );
        videohighEvent.addCallbackParameter( "HWVideoHigh", value );
        Adjust.trackEvent( videohighEvent );
    }


    public void trackVideoLow( String value )
    {
        AdjustEvent videolowEvent = new AdjustEvent( videoLowToken );
        videolowEvent.addCallbackParameter( "HWVideoLow", value );
        Adjust.trackEvent( videolowEvent );
    }

    public void trackElbeBex( String value )
    {
        // trackPurchase shares importantToken; the two are told apart by their callback parameter
        // key.
        AdjustEvent elbeBexEvent = new AdjustEvent( importantToken );
        elbeBexEvent.addCallbackParameter( "ElbeBex", value );
        Adjust.trackEvent( elbeBexEvent );
    }

    public void trackPurchase( String value )
    {
        Log.i( "ElbeBexMain", "purchase event: " + value );
        AdjustEvent purchaseEvent = new AdjustEvent( importantToken );
        purchaseEvent.addCallbackParameter( "HwPurchase", value );
        Adjust.trackEvent( purchaseEvent );
    }

    public void trackMonetization( String value )
    {
        AdjustEvent monetizationEvent = new AdjustEvent( monetizationToken );
        // The callback parameter key is "HwMonetization2".
        monetizationEvent.addCallbackParameter( "HwMonetization2", value );
        Adjust.trackEvent( monetizationEvent );
    }


    /**
     * Each setter replaces any previous listener. Null is accepted, because every call site checks
     * before calling.
     */
    public void setBannerListener( ElbeBexBannerListener listener )
    {
        bannerListener = listener;
    }

    public void setInterstitialListener( ElbeBexInterstitialListener listener )
    {
        interstitialListener = listener;
    }

    public void setRewardVideoListener( ElbeBexRewardVideoListener listener )
    {
        rewardListener = listener;
    }

}

/*
 * Application subclass that builds process-wide services in onCreate and exposes them through
 * static getters. onCreate sets up crash reporting, the messaging SDK and fonts, then stores the
 * static context, and builds the two Volley queues, the image loader, the background language
 * setup, lifecycle callbacks and Branch. The queues are static: one uses an SslHurlStack over a
 * TLS socket factory, the other Volley's default stack, and each getter builds its queue if it is
 * null. onTerminate unregisters the lifecycle callbacks registered in onCreate.
 */
package com.zalmefen.scbentertainer;

import app.base.lib.api.SslHurlStack;
import app.sdk.EngagementSdk;
import app.media.image.cache.disk.naming.CacheFileNamer;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.CLibController;
import com.zalmefen.connect.utils.FontOverrider;
import com.zalmefen.connect.utils.SvgImageDecoder;
import com.zalmefen.connect.utils.TlsEnabledSocketFactory;
import com.zalmefen.connect.wlutils.FeatureFlags;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

public class AppClass extends Application {

    private static AppClass instance;
    /**
     * Set once in onCreate and read by getAppContext; null before that.
     */
    static Context appContext;
    private static RequestQueue volleyQueue;
    private static RequestQueue plainRequestQueue;
    int activityCount = 0;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Four worker threads in FIFO order, 20% of app memory for the in-memory cache, one cached
     * size per image, SvgImageDecoder for decoding and CacheFileNamer for disk file names. If
     * building the config throws, the error is printed and ImageLoader is not initialised by this
     * call.
     */
    public static void initImageLoader(Context context) {
        try {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);

            builder.threadPoolSize(4);
            builder.denyCacheImageMultipleSizesInMemory();
            builder.memoryCacheSizePercentage(20);
            builder.diskCacheFileNameGenerator(new CacheFileNamer());
            builder.tasksProcessingOrder(QueueProcessingType.FIFO);
            builder.imageDecoder(new SvgImageDecoder(false));
            builder.writeDebugLogs();

            ImageLoaderConfiguration config = builder.build();

            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Substring tests on the default language pick the stored code: "el", "ar", "cn" for "cn" or
     * "zh", else "en"; e.g. "zh" stores "cn". Unlike LanguageSetupTask it leaves the Resources
     * locale unchanged.
     */
    public static void applyLocale() {
        String lang = Locale.getDefault().getLanguage();

        // Greek
        if (lang.contains("el")) {
            AppPreferences.setSystemLanguage(AppClass.getAppContext(), "el");
            // Arabic
        } else if (lang.contains("ar")) {
            AppPreferences.setSystemLanguage(AppClass.getAppContext(), "ar");
            // Chinese
        } else if (lang.contains("cn") || lang.contains("zh")) {
            AppPreferences.setSystemLanguage(AppClass.getAppContext(), "cn");
            // English
        } else {
            AppPreferences.setSystemLanguage(AppClass.getAppContext(), "en");
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestQueue getRequestQueue() {
        // The lazy build covers a call that finds the queue null; it reads getAppContext, so it
        // needs onCreate to have set the context first.
        if (volleyQueue == null) {
            createRequestQueue();
        }
        return volleyQueue;
    }

    public static RequestQueue getPlainRequestQueue() {
        if (plainRequestQueue == null) {
            createPlainRequestQueue();
        }
        return plainRequestQueue;
    }

    /**
     * The language preference is written on this new thread, so it may not be set yet when
     * onCreate returns.
     */
    public static void runLanguageSetupAsync() {
        Thread thread = new Thread(new LanguageSetupTask());
        thread.start();
    }

    public static void updateAnalyticsSession() {
        AnalyticsEventHandler.onUpdateSession(appContext);
    }

    /**
     * Switches the shared application Resources to Locale "zh": setLocale from API 17, the public
     * locale field before it, then updateConfiguration. Called from LanguageSetupTask on its
     * background thread.
     */
    static void forceChineseLocale() {
        try {
            Resources res = getAppContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(new Locale("zh"));
            } else {
                conf.locale = new Locale("zh");
            }
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if building the TLS factory throws either checked exception; that null then
     * goes to SslHurlStack.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            factory = new TlsEnabledSocketFactory();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * The callbacks are kept in a field so onTerminate can unregister the same instance.
     */
    private void registerLifecycleCallbacks() {
        lifecycleCallbacks = new AppLifecycleCallbacks(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void initCrashlytics() {
        try {
            Crashlytics.Builder crashlytics = new Crashlytics.Builder();
            CrashlyticsCore.Builder crashlyticsCore = new CrashlyticsCore.Builder();
            // Crash reporting is turned on explicitly, and a setup failure is printed so app start
            // continues.
            crashlyticsCore.disabled(false);
            crashlytics.core(crashlyticsCore.build());

            Fabric.with(this, crashlytics.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFonts() {
        try {
            // The four system family names are remapped to bundled font files: MONOSPACE to the
            // _300 file, DEFAULT and SANS_SERIF to _500, SERIF to _700; a failure stops the
            // overrides not yet applied.
            FontOverrider.overrideFont(this, "MONOSPACE", "fonts/MuseoSans_300.otf");
            FontOverrider.overrideFont(this, "DEFAULT", "fonts/MuseoSans_500.otf");
            FontOverrider.overrideFont(this, "SERIF", "fonts/MuseoSans_700.otf");
            FontOverrider.overrideFont(this, "SANS_SERIF", "fonts/MuseoSans_500.otf");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void createRequestQueue() {
        volleyQueue = Volley.newRequestQueue(getAppContext(), new SslHurlStack(null, createSslSocketFactory()));
        // Volley debug logging is switched off whenever either queue is built.
        VolleyLog.DEBUG = false;
    }

    private static void createPlainRequestQueue() {
        plainRequestQueue = Volley.newRequestQueue(getAppContext());
        VolleyLog.DEBUG = false;
    }

    private void initBranch() {
        if (FeatureFlags.branchEnabled) {
            // Branch object initialization
            Branch.getAutoInstance(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext, before onCreate, lets classes from secondary
        // dex files load during application setup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up Crashlytics
        initCrashlytics();

        // MESSAGING: INITIALIZE
        if (FeatureFlags.messagingEnabled) {
            // Runs before appContext is assigned below, with the messaging URL CLibController
            // returns for "production".
            EngagementSdk.initialize(this, CLibController.getInstance().getMessagingUrl("production"));
        }

        initFonts();

        // Until this line getAppContext returns null, so the earlier steps must not depend on it.
        appContext = this;
        instance = this;
        TagManagerUtils.initTagManager(appContext);

        // Built here, after appContext is set, because both builders pass getAppContext to Volley.
        createRequestQueue();
        createPlainRequestQueue();

        // Universal ImageLoader initialization
        initImageLoader(this);

        // Set default System Language
        runLanguageSetupAsync();

        // Set Lifecycle Callback for App Term and Foreground
        registerLifecycleCallbacks();

        // Branch initialization
        initBranch();

        // Only a stored user id schedules AppHelper's delayed action; a logged-out start skips it.
        String _userId = UserPreferences.getLoginValueWithDefault(this, "user_id", null);
        if (  (_userId != null)  ) {
            AppHelper.scheduleDelayedAction();
        }
    }

    @Override
    public void onTerminate() {
        // Null when onCreate never reached registerLifecycleCallbacks.
        if (lifecycleCallbacks != null) {
            unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        super.onTerminate();
    }

}

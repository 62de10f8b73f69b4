/*
 * Static entry points for Google Analytics and Tag Manager, each a no-op while
 * FeatureFlags.analyticsEnabled is false. initTagManager starts loading the container, with a
 * bundled binary as fallback. ContainerResultCallback then stores the holder and uses
 * ContainerAvailableHandler to register the "increment", "mod" and "custom_tag" callbacks that
 * container rules can call. pushScreenEvent and pushDataLayerEvent push an event carrying a
 * screenName entry, and pushScreenFromIntent sends a campaign screen view. Exceptions are printed,
 * not thrown.
 */
package com.zalmefen.connect.gamification.controller.gtm;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 *
 * Major Responsibilities -
 * 1. To initialize the tag manager.
 * 2. To trigger screen event on GA
 * 3. To trigger data layer event on the tag manager
 *
 */
public class TagManagerUtils {

    /**
     * Set as the holder's listener so the callbacks are registered on every newly available
     * container version; registerMacrosAndTags is also called directly for the first container.
     */
    static class ContainerAvailableHandler implements ContainerHolder.ContainerAvailableListener {

        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            if (containerHolder == null) {
                return;
            }
            Container container = containerHolder.getContainer();
            if (container != null) {
                registerMacrosAndTags(container);
            }
        }

        static void registerMacrosAndTags(Container container) {
            // Each registration makes new CounterMacroCallback instances, so the increment count
            // restarts for each container. Calls on one instance return 1, 2, 3 in turn.
            container.registerFunctionCallMacroCallback("increment", new CounterMacroCallback());
            container.registerFunctionCallMacroCallback("mod", new CounterMacroCallback());
            container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());
        }
    }

    private static class CounterMacroCallback implements Container.FunctionCallMacroCallback {
        private int counter;

        @Override
        public Object getValue(String name, Map<String, Object> parameters) {
            if ("increment".equals(name)) {
                return ++counter;
            } else if ("mod".equals(name)) {
                // key1 must be a Long and key2 a numeric string. For example, key1 17L and key2
                // "5" give 17 % 5 = 2, boxed as a Long. A different type throws
                // ClassCastException, non-numeric text throws NumberFormatException, and "0"
                // throws ArithmeticException.
                return ((Long) parameters.get("key1") % Integer.valueOf((String) parameters.get("key2")).intValue());
            } else {
                // Reached only if this callback is registered under some other name.
                throw new IllegalArgumentException("Custom macro name: " + name + " is not supported.");
            }
        }
    }

    private static class CustomTagCallback implements Container.FunctionCallTagCallback {

        @Override
        public void execute(String tagName, Map<String, Object> parameters) {
        }
    }

    public static void pushScreenFromIntent(Activity activity) {
        if (FeatureFlags.analyticsEnabled) {
            if (activity != null && activity.getIntent() != null) {
                // Only an intent with a data URI sends a hit; the URI's query supplies the
                // campaign parameters.
                if (activity.getIntent().getData() != null) {
                    try {
                        Tracker tracker = GoogleAnalytics.getInstance(AppClass.getAppContext()).newTracker("");
                        tracker.setScreenName("homescreen");
                        Uri param = activity.getIntent().getData();
                        tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(param.toString()).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }


    }

    public static void initTagManager(final Context context) {

        if (FeatureFlags.analyticsEnabled) {
            try {
                TagManager mTagManager = TagManager.getInstance(context);
                mTagManager.setVerboseLoggingEnabled(true);
                // loadContainerPreferNonDefault returns a saved or network container when one is
                // available, and otherwise the container bundled as R.raw.gtm_container_binary.
                PendingResult<ContainerHolder> pendingResult = mTagManager.loadContainerPreferNonDefault(
                        context.getResources().getString(R.string.google_gtm_container_id),
                        R.raw.gtm_container_binary);
                // If no result arrives within 3000 ms, the callback gets a holder with a
                // non-success status, so the callbacks are not registered at that point.
                pendingResult.setResultCallback(new ContainerResultCallback(), 3000, TimeUnit.MILLISECONDS);
            } catch (Exception e)

            {
                e.printStackTrace();
            }


        }
    }

    public static void pushScreenEvent(String screenName, String eventName) {


        if (FeatureFlags.analyticsEnabled) {
            try {
                TagManager tagManager = TagManager.getInstance(AppClass.getAppContext());

                DataLayer dataLayer = tagManager.getDataLayer();
                // For example, pushScreenEvent("Badges", "openScreen") pushes event "openScreen"
                // with screenName "Badges", and any container tag whose rule matches that event
                // name fires.
                dataLayer.pushEvent(eventName, DataLayer.mapOf("screenName", screenName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Performs the same data layer push as pushScreenEvent: the event name plus one screenName
     * entry.
     */
    public static void pushDataLayerEvent(String screenName, String eventName) {


        if (FeatureFlags.analyticsEnabled) {
            try {
                TagManager tagManager = TagManager.getInstance(AppClass.getAppContext());
                DataLayer dataLayer = tagManager.getDataLayer();
                dataLayer.pushEvent(eventName, DataLayer.mapOf("screenName", screenName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}

package com.zalmefen.connect.analyticshandlers;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.AppClass;

/**
 * Google Analytics side of the app's events: one tracker, the signed-in user as its user id, and
 * dispatching of the queued hits.
 */
public class AnalyticsEventHandler {
    private static Tracker tracker;

    /**
     * Made with an empty tracking id, like the app's other trackers.
     */
    static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker("");
        }
        return tracker;
    }

    /**
     * The user changed (sign-in, new user): later hits carry the new user id.
     */
    public static void onUpdateSession(Context context) {
        if (context == null) {
            return;
        }
        getTracker(context).set("&uid", UserPreferences.getUserId(context));
    }

    /**
     * Sends the hits queued so far now rather than at the next periodic dispatch.
     */
    public static void syncEvents(boolean force) {
        Context context = AppClass.getAppContext();
        if (force && context != null) {
            GoogleAnalytics.getInstance(context).dispatchLocalHits();
        }
    }

    static void logEvent(Context context, String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);
        if (label != null) {
            builder.setLabel(label);
        }
        getTracker(context).send(builder.build());
    }
}

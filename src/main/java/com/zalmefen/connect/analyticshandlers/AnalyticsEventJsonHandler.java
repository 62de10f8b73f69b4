/*
 * Builds the property payload of an analytics event and hands it to AnalyticsEventHandler. Every
 * overload funnels into the JSONObject version. The text form parses its properties first, and the
 * shorter forms pass null for whatever they leave out. That version copies the properties, adds
 * the category fields, logs the event and, when now is set, requests a sync right away.
 */
package com.zalmefen.connect.analyticshandlers;

import android.content.Context;

import org.json.JSONObject;

/**
 * Logs a screen/action event whose properties are a JSON object (given as text or object). The
 * category name and analytics categories, when given, are added to the properties. Events flagged
 * "now" are dispatched at once; the others go with the next sync.
 */
public class AnalyticsEventJsonHandler {

    /**
     * Does nothing without a context. Any exception while building or logging is printed and
     * swallowed, so the caller never sees a failure.
     */
    public static void logEvent(Context context, String category, String action, JSONObject properties, boolean now, String categoryName, String categoriesAnalytics) {
        if (context == null) {
            return;
        }
        try {
            // Copying through toString leaves the caller's object unchanged when the category
            // fields are put in.
            JSONObject event = properties != null ? new JSONObject(properties.toString()) : new JSONObject();
            if (categoryName != null) {
                event.put("category", categoryName);
            }
            if (categoriesAnalytics != null) {
                event.put("categories_analytics", categoriesAnalytics);
            }
            // An empty object is passed as null, not "{}". For example, no properties and no
            // category names give null properties.
            AnalyticsEventHandler.logEvent(context, category, action, event.length() > 0 ? event.toString() : null);
            if (now) {
                // The sync is requested only after this event has been handed to logEvent.
                AnalyticsEventHandler.syncEvents(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(Context context, String category, String action, String properties, boolean now, String categoryName, String categoriesAnalytics) {
        JSONObject object = null;
        try {
            // If the text is malformed, the error is printed and object stays null, so the event
            // is still logged with only the category fields.
            if (properties != null) {
                object = new JSONObject(properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent(context, category, action, object, now, categoryName, categoriesAnalytics);
    }

    public static void logEvent(Context context, String category, String action, String properties, boolean now) {
        logEvent(context, category, action, properties, now, null, null);
    }

    public static void logEvent(Context context, String category, String action, String properties, boolean now, String categoryName) {
        logEvent(context, category, action, properties, now, categoryName, null);
    }

    public static void logEvent(Context context, String category, String action, JSONObject properties, boolean now) {
        logEvent(context, category, action, properties, now, null, null);
    }

    public static void logEvent(Context context, String category, String action, boolean now) {
        logEvent(context, category, action, (JSONObject) null, now, null, null);
    }

    public static void logEvent(Context context, String category, String action, boolean now, String categoryName) {
        logEvent(context, category, action, (JSONObject) null, now, categoryName, null);
    }

    public static void logEvent(Context context, String category, String action, boolean now, String categoryName, String categoriesAnalytics) {
        logEvent(context, category, action, (JSONObject) null, now, categoryName, categoriesAnalytics);
    }

    /**
     * An event named by a product web page.
     */
    public static void logEvent(Context context, String action, boolean now) {
        // Always uses the "Product" category and no properties.
        logEvent(context, "Product", action, now);
    }
}

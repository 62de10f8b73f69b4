package com.quavalio.utils;

import app.sdk.EngagementSdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the engagement SDK (user ids, auth token, campaign track key). Without a
 * context, reads give the default and writes are dropped. A null value removes the key.
 */
public class Prefs {
    private static final String PREFS_NAME = "engagement_sdk_prefs";

    private static SharedPreferences preferences(Context context) {
        if (context == null && EngagementSdk.getInstance() != null) {
            context = EngagementSdk.getInstance().getContext();
        }
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    public static String get(String key, String defaultValue, Context context) {
        SharedPreferences preferences = preferences(context);
        return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
    }

    public static String get(String key, String defaultValue) {
        return get(key, defaultValue, null);
    }

    public static void put(String key, String value) {
        SharedPreferences preferences = preferences(null);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }
}

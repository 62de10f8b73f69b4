/*
 * Keeps app-wide values in one private SharedPreferences store: latitude and longitude as strings,
 * the system language, and generic string, int and boolean entries by key. Every method first
 * opens the shared static store from the context it is given if the store is still null. So
 * whichever call comes first decides which context opens it, and later contexts are ignored.
 * Writers use apply(), so readers see the new value at once while the disk write happens in the
 * background.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Null until the first call of any method here, then reused by all of them.
     */
    private static SharedPreferences preferences;

    public static synchronized String getLatitude(final Context context) {
        if (preferences == null) {
            initPreferences(context);
        }
        // Coordinates are stored as strings, and a latitude that was never set reads as "0".
        return preferences.getString("latitude", "0");
    }

    public static String getString(Context context,
                                   String name) {
        if (preferences == null) {
            initPreferences(context);
        }
        // Returns null when the key was never written.
        return preferences.getString(name, null);
    }

    public static synchronized void putInt(Context context,
                                           String name, int value) {
        if (preferences == null) {
            initPreferences(context);
        }
        preferences.edit().putInt(name, value).apply();
    }

    public static synchronized void putString(Context context,
                                              String name,
                                              String value) {
        if (preferences == null) {
            initPreferences(context);
        }
        preferences.edit().putString(name, value).apply();
    }

    public static boolean getBoolean(Context context,
                                     String name, boolean defaultValue) {
        if (preferences == null) {
            initPreferences(context);
        }
        return preferences.getBoolean(name, defaultValue);
    }

    public static synchronized String getLongitude(final Context context) {
        if (preferences == null) {
            initPreferences(context);
        }
        return preferences.getString("longitude", "0");
    }

    public static synchronized void setLatitude(final Context context, String value) {
        if (preferences == null) {
            initPreferences(context);
        }
        preferences.edit().putString("latitude", value).apply();
    }

    public static synchronized void putBoolean(Context context,
                                               String name,
                                               boolean value) {
        if (preferences == null) {
            initPreferences(context);
        }
        preferences.edit().putBoolean(name, value).apply();
    }

    public static String getSystemLanguage(Context context) {
        if (preferences == null) {
            initPreferences(context);
        }
        // Falls back to "en" until setSystemLanguage stores a value; ConfigPreferences.saveConfig
        // puts this value in front of the stored locations version.
        return preferences.getString("sys_language", "en");
    }

    public static synchronized void setLongitude(final Context context, String value) {
        if (preferences == null) {
            initPreferences(context);
        }
        preferences.edit().putString("longitude", value).apply();
    }

    private static void initPreferences(final Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences("entertainer_app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized void setSystemLanguage(Context context, String value) {
        if (preferences == null) {
            initPreferences(context);
        }

        preferences.edit().putString("sys_language", value).apply();
    }
}

/*
 * Stores user settings in a private SharedPreferences file opened from the application context, so
 * unlike AppPreferences no caller supplies a context. Each method opens the static store on first
 * use. Writes go through apply(), which updates memory at once and the disk in the background.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmefen.scbentertainer.AppClass;

public class SettingsPreferences {
    private static SharedPreferences preferences;

    public static int getInt(String preference,int defaultValue) {
        if (preferences == null) {
            initPreferences();
        }
        return preferences.getInt(preference, defaultValue);
    }

    public static Boolean getBoolean(String preference) {
        if (preferences == null) {
            initPreferences();
        }
        // A missing key gives false, and the boxed result is never null here.
        return preferences.getBoolean(preference, false);
    }

    public static String getGpsSettingDismissed() {
        if (preferences == null) {
            initPreferences();
        }
        // Kept as a string; "0" is returned until setGpsSettingDismissed stores a value.
        return preferences.getString("dont_show_gps_setting", "0");
    }

    public static synchronized void putBoolean(String preference, Boolean value) {
        if (preferences == null) {
            initPreferences();
        }
        preferences.edit().putBoolean(preference, value).apply();
    }

    private static void initPreferences() {
        preferences = AppClass.getAppContext().getSharedPreferences("settings_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized void setGpsSettingDismissed(String value) {
        if (preferences == null) {
            initPreferences();
        }
        preferences.edit().putString("dont_show_gps_setting", value).apply();
    }

    public static synchronized void putInt(String preference, int value) {
        if (preferences == null) {
            initPreferences();
        }
        preferences.edit().putInt(preference, value).apply();
    }

    /**
     * Performs the same write as putInt under the given key.
     */
    public static synchronized void storeInt(String preference, int value) {
        if (preferences == null) {
            initPreferences();
        }
        preferences.edit().putInt(preference, value).apply();
    }
}

/*
 * Keeps server configuration in its own private SharedPreferences store, separate from
 * AppPreferences. saveConfig copies the non-empty fields of a config item into the store through
 * one editor. getString and getAnalyticsStatus read those fields back. The static store is opened
 * lazily from the first context handed in.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.scbentertainer.AppClass;

public class ConfigPreferences {
    /**
     * Null until first use; each public method opens it on demand.
     */
    private static SharedPreferences preferences;

    public static String getAnalyticsStatus(final Context context) {
        if (preferences == null) {
            initPreferences(context);
        }
        // Returns the string "true" until a config with a non-empty analytics value has been
        // saved; the value is a string, not a boolean.
        return preferences.getString("is_anaylictis_off", "true");
    }

    private static void initPreferences(final Context context) {
        preferences = context.getSharedPreferences("entertainer_config_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context,
                                   String name) {
        if (preferences == null) {
            initPreferences(context);
        }
        return preferences.getString(name, null);
    }

    /**
     * Null or empty fields are skipped, so the previously stored value for that key is kept rather
     * than cleared.
     */
    public static synchronized void saveConfig(Context context, ModelConfigApiResult.ModelConfigItem config) {
        SharedPreferences.Editor editor = null;
        try {
            if (preferences == null) {
                initPreferences(context);
            }

            editor = preferences.edit();
            // Every non-empty field is written per call; e.g. a config with both
            // countries and currencies stores both.
            if (!TextUtils.isEmpty(config.getLogAnalytics())) {
                editor.putString("is_anaylictis_off", config.getLogAnalytics());
            }
            if (!TextUtils.isEmpty(config.getCountries())) {
                editor.putString("config_countries_v", config.getCountries());
            }
            if (!TextUtils.isEmpty(config.getCurrencies())) {
                editor.putString("confiq_currencies_v", config.getCurrencies());
            }
            if (!TextUtils.isEmpty(config.getLocations())) {
                // The locations version is stored with the current system language in front of it;
                // for example, language "en" and locations "4" store "en_4".
                final String version = AppPreferences.getSystemLanguage(AppClass.getAppContext()) + "_" + config.getLocations();
                editor.putString("config_locations_v", version);
            }
            if (!TextUtils.isEmpty(config.getFilters())) {
                editor.putString("config_filters_v", config.getFilters());
            }

            editor.apply();
        } catch (Exception e) {
            // If a getter throws part way, the entries already put on the editor are still
            // applied, so only the fields before the failing one are saved.
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }
    }

    public static void putString(Context context,
                                 String name,
                                 String value) {
        if (preferences == null) {
            initPreferences(context);
        }
        preferences.edit().putString(name, value).apply();
    }

}

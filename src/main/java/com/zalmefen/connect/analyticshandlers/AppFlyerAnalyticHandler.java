/*
 * Wraps the AppsFlyerLib singleton. It starts tracking on the activity's Application, sets the
 * signed-in user's id and e-mail read from UserPreferences, and sends named events with a value
 * map. The Activity is needed only to reach its Application.
 */
package com.zalmefen.connect.analyticshandlers;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.utils.CLibController;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer attribution: start, the signed-in user's id and e-mail, and named events with
 * key/value pairs.
 */
public class AppFlyerAnalyticHandler {

    public static void initializeAppsFlyerSdk(Activity activity) {
        // The key passed is CLibController's value for the fixed "production" prefix, not the
        // stored prefix ApiConstants reads.
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), CLibController.getInstance().getAF("production"));
    }

    public static void setCustomerId(Context context) {
        AppsFlyerLib.getInstance().setCustomerUserId(UserPreferences.getUserId(context));
    }

    public static void setUserEmail(Context context) {
        setUserEmail(context, UserPreferences.getEmail(context));
    }

    public static void setUserEmail(Context context, String email) {
        // Null or empty e-mails are never passed to the SDK.
        if (email != null && !email.equals("")) {
            AppsFlyerLib.getInstance().setUserEmails(email);
        }
    }

    public static void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, null, null);
    }

    /**
     * keys[i] gets values[i]; keys beyond the values are left out.
     */
    public static void trackEvent(Context context, String eventName, String[] keys, String[] values) {
        Map<String, Object> eventValues = new HashMap<>();
        // If either array is null, the event goes out with an empty map, not null. Extra values
        // are dropped as well: keys {"a","b"} with values {"1"} give {a=1}.
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                eventValues.put(keys[i], values[i]);
            }
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }
}

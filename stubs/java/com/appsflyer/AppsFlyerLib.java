// Stand-in for AppsFlyer's AppsFlyerLib: keeps the key, user data and tracked events (no network).
// The install id comes from the system property stub.appsflyer.uid.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the dev key, user id, emails and tracked events in memory; unlike the AppsFlyer SDK, it
 * sends nothing over the network, and the install id ignores the context and comes from a system
 * property.
 */
public class AppsFlyerLib {
    public static final String DEFAULT_UID = "stub-appsflyer-uid";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public volatile String devKey;
    public volatile boolean tracking;
    public volatile String customerUserId;
    public final List<String> userEmails = Collections.synchronizedList(new ArrayList<String>());
    /** Every tracked event as (name, values), oldest first. */
    public final List<Pair<String, Map<String, Object>>> trackedEvents = Collections.synchronizedList(new ArrayList<Pair<String, Map<String, Object>>>());

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        tracking = true;
    }

    public String getAppsFlyerUID(Context context) {
        return System.getProperty("stub.appsflyer.uid", DEFAULT_UID);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setUserEmails(String... emails) {
        userEmails.clear();
        userEmails.addAll(Arrays.asList(emails));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues);
        trackedEvents.add(new Pair<>(eventName, values));
    }
}

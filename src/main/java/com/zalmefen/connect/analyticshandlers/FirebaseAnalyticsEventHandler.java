/*
 * Forwards a named event and its parameter bundle to the FirebaseAnalytics instance for the given
 * context.
 */
package com.zalmefen.connect.analyticshandlers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Named Firebase Analytics events.
 */
public class FirebaseAnalyticsEventHandler {

    public static void logEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}

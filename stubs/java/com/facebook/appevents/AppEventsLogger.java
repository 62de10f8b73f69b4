// Stand-in for the Facebook SDK's AppEventsLogger: counts deactivations (no network).
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static volatile int deactivateCount;

    public static void deactivateApp(Context context) {
        deactivateCount++;
    }
}

// Stand-in for Google Analytics' GoogleAnalytics: hands out trackers that keep their hits (no network).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Hits are kept as soon as they are sent, so none is ever waiting here. */
    public void dispatchLocalHits() {
    }
}

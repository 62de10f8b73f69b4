// Stand-in for Google Analytics' Tracker: every sent hit is kept in Tracker.sentHits (no network).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Hits sent by all trackers, oldest first; each holds the tracking id and screen name too. */
    public static final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String trackingId;
    private String screenName;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** A field carried by every later hit of this tracker, e.g. the user id. */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hit.put("trackingId", trackingId);
        if (screenName != null) hit.put("screenName", screenName);
        sentHits.add(hit);
    }
}

// Stand-in for Google Analytics' HitBuilders: builds a hit as a plain parameter map.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            // Keys are plain words here, not the &-prefixed parameter keys Google Analytics'
            // builders use.
            params.put("hitType", "screenview");
        }

        /** Copies the URL's campaign query parameters (utm_* and gclid) into the hit. */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            try {
                Uri uri = Uri.parse(url);
                for (String name : uri.getQueryParameterNames()) {
                    // Names stay as in the URL rather than mapped to Analytics campaign fields.
                    if (name.startsWith("utm_") || name.equals("gclid")) {
                        params.put(name, uri.getQueryParameter(name));
                    }
                }
            } catch (UnsupportedOperationException e) {
                // not a hierarchical URI: no campaign parameters
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}

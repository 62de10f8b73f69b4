// Stand-in for Firebase's RemoteMessage: a data map and an optional notification part, built by a run.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    /**
     * Only five of the real notification's fields are kept.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;
        private final Uri link;
        private final String color;

        public Notification(String title, String body, String icon, Uri link, String color) {
            this.title = title;
            this.body = body;
            this.icon = icon;
            this.link = link;
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public Uri getLink() {
            return link;
        }

        public String getColor() {
            return color;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    /**
     * The real class is built from a Bundle, while here a run passes the data map and notification
     * directly.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }
}

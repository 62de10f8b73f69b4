/*
 * UI-thread task that handlePayload posts when the data object has both engagement_push_title and
 * engagement_push_body. run shows them in a timed PushDialog with the icon, background color and
 * link (s, s1, s2) and the error listener. A JSONException from either read is printed and no
 * dialog is shown.
 */
package app.push;

import app.sdk.EngagementSdk;

import app.listener.ErrorCallback;

import com.quavalio.UIViews.PushDialog;

import org.json.JSONException;
import org.json.JSONObject;

class PushTitleBodyTask implements Runnable {
    final NotificationHandler handler;
    final JSONObject data;
    final ErrorCallback listener;
    final String pushIcon;
    final String pushMessageBackgroundColor;
    final String pushMessageLink;

    PushTitleBodyTask(NotificationHandler handler, JSONObject obj, String s, String s1, String s2, ErrorCallback callback) {
        this.handler = handler;
        data = obj;
        pushIcon = s;
        pushMessageBackgroundColor = s1;
        pushMessageLink = s2;
        listener = callback;
    }

    @Override
    public void run() {
        try {
            new PushDialog(EngagementSdk.getInstance().getActivity(), data.getString("engagement_push_title"), data.getString("engagement_push_body"), pushIcon, pushMessageBackgroundColor, pushMessageLink, listener).showTimed();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}

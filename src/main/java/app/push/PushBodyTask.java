/*
 * UI-thread task that handlePayload posts when the data object has a body but no title key. run
 * shows a timed PushDialog with an empty title, the body text, and the icon, background color and
 * link passed as s, s1 and s2.
 */
package app.push;

import app.sdk.EngagementSdk;

import app.listener.ErrorCallback;

import com.quavalio.UIViews.PushDialog;

import org.json.JSONException;
import org.json.JSONObject;

class PushBodyTask implements Runnable {
    final NotificationHandler handler;
    final JSONObject data;
    final ErrorCallback listener;
    final String pushIcon;
    final String pushMessageBackgroundColor;
    final String pushMessageLink;

     PushBodyTask(NotificationHandler handler, JSONObject obj, String s, String s1, String s2, ErrorCallback callback) {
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
            // The activity is looked up when run executes, not when the task is created; a
            // JSONException is printed and no dialog is shown.
            new PushDialog(EngagementSdk.getInstance().getActivity(), "", data.getString("engagement_push_body"), pushIcon, pushMessageBackgroundColor, pushMessageLink, listener).showTimed();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}

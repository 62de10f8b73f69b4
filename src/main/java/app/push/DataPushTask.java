/*
 * UI-thread task for a push campaign with no separate data object: run shows the payload's data
 * text in a timed PushDialog with an empty title and null icon, color, link and listener.
 */
package app.push;

import app.sdk.EngagementSdk;

import com.quavalio.UIViews.PushDialog;

import org.json.JSONException;
import org.json.JSONObject;

class DataPushTask implements Runnable {
    final NotificationHandler handler;
    final JSONObject data;

       DataPushTask(NotificationHandler handler, JSONObject obj) {
        this.handler = handler;
        data = obj;
    }

    @Override
    public void run() {
        try {
            new PushDialog(EngagementSdk.getInstance().getActivity(), "", data.getString("data"), null, null, null, null).showTimed();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}

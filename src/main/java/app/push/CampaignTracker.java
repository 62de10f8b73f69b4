/*
 * Sends campaign tracking events to the push tracking endpoint through one shared instance.
 * markViewed posts mode "viewed", and trackAction posts a caller-given mode and action URL. Both
 * follow the same steps: store the callback on the instance, call onComplete, and then, only if a
 * track key is saved in preferences, queue a POST. TrackResponseListener or TrackErrorListener
 * read that POST's reply through the instance's callback field. Without a track key, the callback
 * gets the no_campaign_receive_yet string resource as its error instead.
 */
package app.push;

import app.sdk.EngagementSdk;
import app.sdk.StringRes;

import app.endpoints.ApiEndpoints;
import app.endpoints.ApiRequest;
import app.listener.JsonCallback;

import com.android.volley.Request;
import com.android.volley.Response;

import com.quavalio.utils.Prefs;

import org.json.JSONObject;

public class CampaignTracker {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static CampaignTracker instance;
    /**
     * Read by the tracking listeners when the reply arrives, not when the request is built.
     */
    JsonCallback callback;

    public static CampaignTracker getInstance() {
        if (instance == null) {
            instance = new CampaignTracker();
        }

        return instance;
    }

    private Response.Listener<JSONObject> responseListener() {
        return new TrackResponseListener(this);
    }

    private Response.ErrorListener errorListener() {
        return new TrackErrorListener(this);
    }

    public void markViewed(final JsonCallback jsonCallback) {
        postViewed(jsonCallback);
    }

    public void trackAction(final String jMode, final String jUrl, final JsonCallback jsonCallback) {
        postAction(jMode, jUrl, jsonCallback);
    }

    private void postViewed(final JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            callback = jsonCallback;

            if (jsonCallback != null) {
                // onComplete runs before the request is built or queued. It also runs on the path
                // where no track key is stored.
                jsonCallback.onComplete();
            }

            // A track key is only stored once a campaign has been received
            if (!Prefs.getString("track_key", "").equalsIgnoreCase("")) {

                // Example: with a stored track_key of "k1", the body becomes
                // {"track_key":"k1","mode":"viewed"}.
                jsonObject.put("track_key", Prefs.getString("track_key", ""));

                jsonObject.put("mode", "viewed");
                final ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ApiEndpoints.getPushTrackingUrl(), jsonObject, responseListener(), errorListener());

                // The request is queued only when the SDK instance and its config exist. Otherwise
                // nothing is sent and the callback gets no further call after onComplete.
                if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getConfig() != null) {
                    EngagementSdk.getInstance().getRequestQueue().add(apiRequest);
                }
            } else {
                if (jsonCallback != null && EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getContext() != null)
                    jsonCallback.onError(EngagementSdk.getInstance().getContext().getResources().getString(StringRes.no_campaign_receive_yet));
            }
        } catch (Exception e) {
            // A failure inside the callback's own onError is printed here rather than passed on to
            // the caller.
            try {
                if (e.toString() != null && jsonCallback != null) {
                    jsonCallback.onError(e.toString() + "");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void postAction(String jMode, String jUrl, final JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            callback = jsonCallback;

            if (jsonCallback != null) {
                jsonCallback.onComplete();
            }

            // Same track-key gate as postViewed: nothing is posted until a track key has been
            // stored.
            if (!Prefs.getString("track_key", "").equalsIgnoreCase("")) {

                jsonObject.put("track_key", Prefs.getString("track_key", ""));

                // A null or empty mode or URL is left out of the body, so trackAction(null, null,
                // cb) posts only the track key.
                if (jMode != null && !jMode.equalsIgnoreCase(""))
                    jsonObject.put("mode", jMode);
                if (jUrl != null && !jUrl.equalsIgnoreCase(""))
                    jsonObject.put("action_url", jUrl);
                final ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ApiEndpoints.getPushTrackingUrl(), jsonObject, responseListener(), errorListener());

                if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getConfig() != null) {
                    EngagementSdk.getInstance().getRequestQueue().add(apiRequest);
                }
            } else {
                if (jsonCallback != null && EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getContext() != null)
                    jsonCallback.onError(EngagementSdk.getInstance().getContext().getResources().getString(StringRes.no_campaign_receive_yet));
            }
        } catch (Exception e) {
            try {
                if (e.toString() != null && jsonCallback != null) {
                    jsonCallback.onError(e.toString() + "");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}

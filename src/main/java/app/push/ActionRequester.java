/*
 * Sends user action and conversion events to the backend through the SDK's Volley request queue,
 * tagging each with the stored user id. Callers use the lazily created singleton and call send,
 * which builds a POST ApiRequest to the trigger-action or conversion URL. The callback field is
 * shared state: RequestErrorListener reads it when a request fails.
 */
package app.push;

import app.sdk.EngagementSdk;
import app.sdk.StringRes;

import app.endpoints.ApiEndpoints;
import app.endpoints.ApiRequest;
import app.listener.JsonCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.quavalio.utils.ActionsEnums;
import com.quavalio.utils.Prefs;

import org.json.JSONObject;

public class ActionRequester {
    private static ActionRequester instance;
    /**
     * Overwritten on every send and read later by RequestErrorListener, so network errors reach
     * the callback of the most recent send.
     */
    JsonCallback callback;

    public static ActionRequester getInstance() {
        if (instance == null) {
            instance = new ActionRequester();
        }
        return instance;
    }

    private Response.ErrorListener createErrorListener() {
        return (new RequestErrorListener(this));
    }

    private void sendRequest(ActionsEnums type, JSONObject params, JsonCallback callback) {
        // Nothing happens, not even onComplete, unless params is non-null, the SDK and its context
        // exist and a user id has been stored.
        if (params != null && EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getContext() != null && Prefs.get("user_id", null) != null) {
            try {


                this.callback = callback;
                if (callback != null) {
                    // onComplete runs before the request is queued, so it signals that sending
                    // began, not that the server answered.
                    callback.onComplete();
                }

                params.put("user_id", Prefs.get("user_id", null));

                if (type == ActionsEnums.ACTION) {
                    // Create new request to ApiEndPoint
                    ApiRequest params_ = new ApiRequest(Request.Method.POST, ApiEndpoints.getTriggerActionUrl(), params, createSuccessListener(), createErrorListener());
                    EngagementSdk.getInstance().getRequestQueue().add(params_);
                } else if (type == ActionsEnums.CONVERSION) {
                    // Both values are written by NotificationHandler when a non-silent push for
                    // this user arrives; before that, a conversion is refused with the
                    // no_campaign_receive_yet message.
                    if (Prefs.get("campaign_receive_date", "").equalsIgnoreCase("") || Prefs.get("track_key", "").equalsIgnoreCase("")) {
                        if (callback != null && EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getActivity() != null) {
                            callback.onError(EngagementSdk.getInstance().getActivity().getResources().getString(StringRes.no_campaign_receive_yet));
                        }
                    } else {
                        params.put("track_key", Prefs.get("track_key", ""));
                        params.put("campaign_receive_date", Prefs.get("campaign_receive_date", ""));
                        ApiRequest params_ = new ApiRequest(Request.Method.POST, ApiEndpoints.getConversionUrl(), params, createSuccessListener(), createErrorListener());
                        EngagementSdk.getInstance().getRequestQueue().add(params_);
                    }
                }
            } catch (Exception e) {
                // Any failure while filling params, such as a JSONException from put, is passed to
                // the callback as its text.
                try {
                    if (e.toString() != null && callback != null) {
                        callback.onError(e.toString());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private Response.Listener<JSONObject> createSuccessListener() {
        return (new GenericResponseListener(this));
    }

    public void send(ActionsEnums type, JSONObject params, JsonCallback callback) {
        sendRequest(type, params, callback);
    }
}

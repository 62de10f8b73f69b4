/*
 * Builds the initialize-app request from an SdkUser and queues it on the SDK's shared Volley
 * queue. Each startSession call makes its own handler, and the response and error listeners
 * receive that handler. A missing user, SDK instance or messaging URL ends the call with onError
 * and an empty message before anything is sent.
 */
package app.push;

import app.sdk.EngagementSdk;
import app.sdk.model.user.SdkUser;

import app.endpoints.ApiEndpoints;
import app.endpoints.ApiRequest;
import app.listener.JsonCallback;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Starts an SDK session: posts the user to the initialize-app endpoint. The listeners report to
 * callback and, on success, store the auth token and the user's ids.
 */
public class SessionHandler {
    /**
     * May be null; every use below checks it first.
     */
    final JsonCallback callback;

    SessionHandler(final JsonCallback callback) {
        this.callback = callback;
    }

    private Response.Listener<JSONObject> responseListener() {
        return new SessionResponseListener(this);
    }

    private Response.ErrorListener errorListener() {
        return new SessionErrorListener(this);
    }

    public static void startSession(final SdkUser user, final JsonCallback callback) {
        new SessionHandler(callback).postSession(user);
    }

    private void postSession(final SdkUser user) {
        try {
            // getConfig is the messaging URL passed to initialize.
            if (user == null || EngagementSdk.getInstance() == null || EngagementSdk.getInstance().getConfig() == null) {
                if (callback != null)
                    callback.onError("");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put removes a key whose value is null, so unset user fields are absent
            // from the body.
            jsonObject.put("user_id", user.getUserId());
            jsonObject.put("company_key", user.getCompanyKey());
            jsonObject.put("first_name", user.getFirstName());
            jsonObject.put("last_name", user.getLastName());
            jsonObject.put("email", user.getEmail());
            jsonObject.put("country", user.getCountry());
            jsonObject.put("latitude", user.getLatitude());
            jsonObject.put("longitude", user.getLongitude());
            jsonObject.put("is_active", user.isActive());

            final ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ApiEndpoints.getInitializeAppUrl(), jsonObject, responseListener(), errorListener());
            // Fires before the request is queued, so it means the request was built, not that the
            // server accepted it.
            if (callback != null)
                callback.onComplete();
            EngagementSdk.getInstance().getRequestQueue().add(apiRequest);
        } catch (final Exception e) {
            if (callback != null)
                callback.onError(e.toString() + "");
        }
    }
}

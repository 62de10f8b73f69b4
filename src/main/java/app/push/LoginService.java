/*
 * Registers a login or logout with the initialize-app endpoint. Both methods build the same body
 * from the stored user_id and the given Firebase key, differing only in is_login. Each queues a
 * POST whose reply goes to AuthResponseListener, which stores or clears credentials, or to
 * AuthErrorListener. The callback is held by those per-request listeners, not stored on the class.
 * If the SDK, its config or the stored user_id is missing, nothing is sent and onError gets an
 * empty string.
 */
package app.push;

import app.sdk.EngagementSdk;

import app.endpoints.ApiEndpoints;
import app.endpoints.ApiRequest;
import app.listener.JsonCallback;

import com.android.volley.Request;
import com.android.volley.Response;

import com.quavalio.utils.Prefs;

import org.json.JSONObject;

public class LoginService {

    private static Response.Listener<JSONObject> responseListener(final boolean logout, final JsonCallback callback) {
        return new AuthResponseListener(logout, callback);
    }

    private static Response.ErrorListener errorListener(final JsonCallback callback) {
        return new AuthErrorListener(callback);
    }

    public static void login(final String jFirebaseKey, JsonCallback callback) {
        try {
            // SessionResponseListener writes user_id when a session is accepted. Without a stored
            // user_id, no request is built.
            if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getConfig() != null && Prefs.getString("user_id", null) != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", Prefs.getString("user_id", null));
                // The same key is sent twice, as both fire_base_key and device_token.
                jsonObject.put("fire_base_key", jFirebaseKey);
                jsonObject.put("device_token", jFirebaseKey);
                jsonObject.put("is_login", true);

                // Passing false makes AuthResponseListener store the returned e-mail and
                // user_token on success.
                final ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ApiEndpoints.getInitializeAppUrl(), jsonObject, responseListener(false, callback), errorListener(callback));
                EngagementSdk.getInstance().getRequestQueue().add(apiRequest);
            } else {
                if (callback != null)
                    callback.onError("");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (callback != null) {
                if (e.toString() != null)
                    callback.onError(e.toString() + "");
                else
                    callback.onError("");
            }
        }
    }


    public static void logout(final String jFirebaseKey, JsonCallback callback) {
        try {
            if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getConfig() != null && Prefs.getString("user_id", null) != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", Prefs.getString("user_id", null));
                jsonObject.put("fire_base_key", jFirebaseKey);
                jsonObject.put("device_token", jFirebaseKey);
                jsonObject.put("is_login", false);

                // Passing true makes AuthResponseListener clear the stored e-mail and auth token
                // on success. The stored user_id is left in place, so a later login can still be
                // sent.
                final ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ApiEndpoints.getInitializeAppUrl(), jsonObject, responseListener(true, callback), errorListener(callback));
                EngagementSdk.getInstance().getRequestQueue().add(apiRequest);
            } else {
                if (callback != null)
                    callback.onError("");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (callback != null) {
                if (e.toString() != null)
                    callback.onError(e.toString() + "");
                else
                    callback.onError("");
            }
        }
    }
}

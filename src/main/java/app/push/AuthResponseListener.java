/*
 * Handles the server's reply to a login or logout request. A reply whose meta.code is "200"
 * updates stored preferences and then passes the whole reply to onJsonResult: a logout clears the
 * stored e-mail and auth token, and a login stores the e-mail and user_token from data.userData.
 * Any other code sends the first entry of the errors array to onError. Any exception raised while
 * reading the reply is also reported through onError, as the exception's text.
 */
package app.push;

import app.listener.JsonCallback;

import com.android.volley.Response;

import com.quavalio.utils.Logger;
import com.quavalio.utils.Prefs;

import org.json.JSONObject;

final class AuthResponseListener implements Response.Listener<JSONObject> {
    /**
     * True for a logout request; it makes a successful reply clear the stored credentials instead
     * of storing new ones.
     */
    final boolean logout;
    final JsonCallback callback;

    AuthResponseListener(final boolean isLogout, final JsonCallback jsonCallback) {
        this.logout = isLogout;
        this.callback = jsonCallback;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            // The code is compared ignoring case. The org.json getters throw JSONException when
            // meta or code is missing, which ends in the catch block below.
            if (response.getJSONObject("meta").getString("code").toString().equalsIgnoreCase("200")) {
                if (logout) {
                    // A successful logout clears the stored e-mail and auth token
                    String authToken = null;
                    Prefs.putString("user_email", null);
                    Prefs.putString("authToken", authToken);
                } else {
                    if (response.getJSONObject("data") != null && response.getJSONObject("data").getJSONObject("userData") != null) {
                        // get throws when a key is missing. A successful reply without email
                        // therefore skips storing user_token too, and reaches onError through the
                        // catch block instead of onJsonResult.
                        if (response.getJSONObject("data").getJSONObject("userData").get("email") != null && response.getJSONObject("data").getJSONObject("userData").get("email").toString() != null) {
                            Prefs.putString("user_email", response.getJSONObject("data").getJSONObject("userData").get("email").toString());
                        }

                        if (response.getJSONObject("data").getJSONObject("userData").get("user_token") != null && response.getJSONObject("data").getJSONObject("userData").get("user_token").toString() != null) {
                            final String authToken = response.getJSONObject("data").getJSONObject("userData").get("user_token").toString().toString();
                            Prefs.putString("authToken", authToken);
                        }
                    }
                }

                if (callback != null)
                    callback.onJsonResult(response);
            } else {
                // If errors is missing or empty, getJSONArray or get(0) throws. The catch block
                // then reports that exception's text rather than the empty message of the else
                // branch.
                if (response.getJSONArray("errors") != null && response.getJSONArray("errors").get(0) != null && response.getJSONArray("errors").get(0).toString() != null) {
                    Logger.error("EngagementSdk VolleyError", response.getJSONArray("errors").get(0).toString());

                    if (callback != null)
                        callback.onError(response.getJSONArray("errors").get(0).toString() + "");
                } else if (callback != null) {
                    callback.onError("");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                if (e.toString() != null)
                    callback.onError(e.toString() + "");
                else
                    callback.onError("");
            }
            e.printStackTrace();
        }
    }
}

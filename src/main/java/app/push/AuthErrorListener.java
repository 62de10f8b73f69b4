/*
 * Reports a failed login or logout request to its caller: the Volley error's text is logged and
 * passed to onError, and a null error gives onError an empty string instead.
 */
package app.push;

import app.listener.JsonCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.quavalio.utils.Logger;

final class AuthErrorListener implements Response.ErrorListener {
    /**
     * Set per request by LoginService, so each failure reaches the callback that started that
     * request; when it is null, nothing is reported.
     */
    final JsonCallback callback;

    AuthErrorListener(final JsonCallback jsonCallback) {
        this.callback = jsonCallback;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        try {
            if (volleyError != null && volleyError.toString() != null) {
                Logger.error("EngagementSdk VolleyError", volleyError.toString());
                if (callback != null)
                    callback.onError(volleyError.toString() + "");
            } else {
                if (callback != null)
                    callback.onError("");
            }

        } catch (NullPointerException e) {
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

/*
 * Logs a failed session request and forwards the Volley error text to onError of the
 * SessionHandler's callback. A null error is ignored, and the callback is not called.
 */
package app.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.quavalio.utils.Logger;

class SessionErrorListener implements Response.ErrorListener {
    /**
     * Its callback field is read only when the error arrives.
     */
    final SessionHandler owner;

    SessionErrorListener(final SessionHandler sessionHandler) {
        this.owner = sessionHandler;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        try {
            if (volleyError != null && volleyError.toString() != null) {
                Logger.error("EngagementSdk VolleyError", volleyError.toString());
                if (owner.callback != null)
                    owner.callback.onError(volleyError.toString() + "");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Logs a failed template request and passes the Volley error text to onError of the callback held
 * by the TemplateSender it was built with. A null error produces no callback.
 */
package app.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.quavalio.utils.Logger;

class TemplateErrorListener implements Response.ErrorListener {
    /**
     * Set to the per-request sender that postTemplate creates, not to the shared instance.
     */
    final TemplateSender owner;

    TemplateErrorListener(final TemplateSender templateSender) {
        this.owner = templateSender;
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

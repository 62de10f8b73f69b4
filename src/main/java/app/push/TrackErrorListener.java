/*
 * Logs a failed tracking request and forwards the Volley error text to onError of the
 * CampaignTracker's callback. A null error produces no callback.
 */
package app.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.quavalio.utils.Logger;

class TrackErrorListener implements Response.ErrorListener {
    /**
     * The tracker that built this listener. Its callback field is read only when the error
     * arrives.
     */
    final CampaignTracker owner;

    TrackErrorListener(final CampaignTracker campaignTracker) {
        this.owner = campaignTracker;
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

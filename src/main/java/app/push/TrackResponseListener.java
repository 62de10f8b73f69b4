/*
 * Reads a tracking reply. A meta.code of "200" goes to onJsonResult of the tracker's callback.
 * Other codes send the top-level message to onError and log the first errors entry. Exceptions
 * while reading, such as a missing meta or message, go to onError as their text.
 */
package app.push;

import com.android.volley.Response;

import com.quavalio.utils.Logger;

import org.json.JSONObject;

class TrackResponseListener implements Response.Listener<JSONObject> {
    final CampaignTracker owner;

    TrackResponseListener(final CampaignTracker campaignTracker) {
        this.owner = campaignTracker;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            if (response.getJSONObject("meta").getString("code").toString().equalsIgnoreCase("200")) {

                if (owner.callback != null)
                    owner.callback.onJsonResult(response);
            } else {
                if (owner.callback != null && response.getString("message") != null)
                    owner.callback.onError(response.getString("message") + "");

                // optJSONArray and opt return null instead of throwing, so a missing or empty
                // errors array is simply not logged.
                if (response.optJSONArray("errors") != null && response.optJSONArray("errors").length() > 0 && response.optJSONArray("errors").opt(0) != null) {
                    Logger.error("EngagementSdk VolleyError", response.getJSONArray("errors").get(0).toString());
                }
            }
        } catch (Exception e) {
            if (owner.callback != null)
                owner.callback.onError(e.toString() + "");
            e.printStackTrace();
        }
    }
}

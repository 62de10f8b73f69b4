/*
 * Reads a JSON reply for an ActionRequester. A meta.code of "200" passes the reply to the owner's
 * callback through onJsonResult. Other codes pass the top-level message to onError and log the
 * first errors entry when there is one. Exceptions while reading, such as a missing meta or
 * message key, reach onError as the exception's text.
 */
package app.push;

import com.android.volley.Response;

import com.quavalio.utils.Logger;

import org.json.JSONObject;

class GenericResponseListener implements Response.Listener<JSONObject> {
    final ActionRequester owner;

    GenericResponseListener(final ActionRequester actionRequester) {
        this.owner = actionRequester;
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

                // optJSONArray returns null for a missing key, so a reply without errors is not
                // logged and raises no exception here. The length check keeps get(0) from throwing
                // on an empty array.
                if (response.optJSONArray("errors") != null && response.optJSONArray("errors").length() > 0 && response.getJSONArray("errors").get(0) != null && response.getJSONArray("errors").get(0).toString() != null) {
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

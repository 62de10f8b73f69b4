/*
 * Handles the reply to a SessionHandler request. On a meta.code of "200", it stores the returned
 * user_token as authToken. It then copies the SDK's current user id, company key and, when set,
 * language key into preferences, and passes the reply to onJsonResult. On other codes, it sends
 * the top-level message to onError and logs the first errors entry. Any exception while reading
 * goes to onError as its text.
 */
package app.push;

import app.sdk.EngagementSdk;

import com.android.volley.Response;

import com.quavalio.utils.Logger;
import com.quavalio.utils.Prefs;

import org.json.JSONObject;

class SessionResponseListener implements Response.Listener<JSONObject> {
    final SessionHandler owner;

    SessionResponseListener(final SessionHandler sessionHandler) {
        this.owner = sessionHandler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            if (response.getJSONObject("meta").getString("code").toString().equalsIgnoreCase("200")) {
                // getJSONObject and get throw when data, userData or user_token is missing. Such a
                // reply skips the identifier step below and ends in onError rather than
                // onJsonResult.
                if (response.getJSONObject("data") != null && response.getJSONObject("data").getJSONObject("userData") != null && response.getJSONObject("data").getJSONObject("userData").get("user_token") != null && response.getJSONObject("data").getJSONObject("userData").get("user_token").toString() != null) {
                    Prefs.putString("authToken", response.getJSONObject("data").getJSONObject("userData").get("user_token").toString());
                }

                // Persist the current user's identifiers once the session is accepted
                if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getConfig() != null && EngagementSdk.getInstance().getUser() != null && EngagementSdk.getInstance().getUser().getUserId() != null && !EngagementSdk.getInstance().getUser().getUserId().equalsIgnoreCase("") && EngagementSdk.getInstance().getUser().getCompanyKey() != null && !EngagementSdk.getInstance().getUser().getCompanyKey().equalsIgnoreCase("")) {
                    // These values come from the SDK's in-memory user, not from the reply. The
                    // user id and company key must both be non-empty, or nothing is stored; the
                    // language key is optional.
                    Prefs.putString("user_id", EngagementSdk.getInstance().getUser().getUserId());
                    Prefs.putString("company_key", EngagementSdk.getInstance().getUser().getCompanyKey());

                    if (EngagementSdk.getInstance().getUser().getLanguageKey() != null && !EngagementSdk.getInstance().getUser().getLanguageKey().equalsIgnoreCase(""))
                        Prefs.putString("language_key", EngagementSdk.getInstance().getUser().getLanguageKey());
                }

                if (owner.callback != null)
                    owner.callback.onJsonResult(response);
            } else {
                // If message is missing, getString throws, and the catch block reports that
                // exception's text instead.
                if (owner.callback != null && response.getString("message") != null)
                    owner.callback.onError(response.getString("message") + "");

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

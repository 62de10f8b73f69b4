/*
 * Reads a newsfeed template reply. A meta.code of "200" hands the reply to onJsonResult of the
 * owning sender's callback. Otherwise the top-level message goes to onError, and the first errors
 * entry, if any, is logged. A missing meta, code or message raises JSONException, which the catch
 * block reports to onError as its text.
 */
package app.push;

import com.android.volley.Response;

import com.quavalio.utils.Logger;

import org.json.JSONObject;

class TemplateResponseListener implements Response.Listener<JSONObject> {
    final TemplateSender owner;

    TemplateResponseListener(final TemplateSender templateSender) {
        this.owner = templateSender;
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

                // optJSONArray keeps a reply without errors from throwing, and the length check
                // keeps get(0) from throwing on an empty array.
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

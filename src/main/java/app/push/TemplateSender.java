/*
 * Posts a notification template, with an optional user id and location, to the newsfeed endpoint.
 * sendTemplate delegates to postTemplate, which builds the body and wraps it in an ApiRequest
 * whose listeners belong to a fresh sender. postTemplate then calls onComplete and queues the
 * request. Replies come back through TemplateResponseListener and TemplateErrorListener.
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

/**
 * There is one shared instance, and callback is overwritten on every send. Each request's listeners
 * hold that request's own callback, so a reply goes to the caller that sent it.
 */
public class TemplateSender {
    private static TemplateSender instance;
    /**
     * Read by the template listeners of whichever sender owns them.
     */
    JsonCallback callback;

    public static TemplateSender getInstance() {
        if (instance == null) {
            instance = new TemplateSender();
        }

        return instance;
    }

    private Response.Listener<JSONObject> responseListener() {
        return new TemplateResponseListener(this);
    }

    private Response.ErrorListener errorListener() {
        return new TemplateErrorListener(this);
    }

    public void sendTemplate(final String jNotifctionObj, final String geoLatitude, final String geoLongitude, final JsonCallback jsonCallback) {
        postTemplate(jNotifctionObj, geoLatitude, geoLongitude, jsonCallback);
    }

    private void postTemplate(final String jNotifctionObj, final String geoLatitude, final String geoLongitude, final JsonCallback jsonCallback) {
        try {
            callback = jsonCallback;
            final TemplateSender requestSender = new TemplateSender();
            requestSender.callback = jsonCallback;
            JSONObject jsonObject = new JSONObject();
            // Each field is added only when it is non-empty. For example, sendTemplate(null, "",
            // "", cb) posts an empty JSON object unless a user_id is stored.
            if (jNotifctionObj != null && !jNotifctionObj.equalsIgnoreCase(""))
                jsonObject.put("template", jNotifctionObj);
            // user_id is included only when the SDK, its config and a stored user_id all exist.
            // The request is still sent when it is left out.
            if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getConfig() != null && Prefs.getString("user_id", null) != null)
                jsonObject.put("user_id", Prefs.getString("user_id", null));
            if (geoLatitude != null && !geoLatitude.equalsIgnoreCase(""))
                jsonObject.put("latitude", geoLatitude);
            if (geoLongitude != null && !geoLongitude.equalsIgnoreCase(""))
                jsonObject.put("longitude", geoLongitude);

            final ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ApiEndpoints.getNewsfeedUrl(), jsonObject, requestSender.responseListener(), requestSender.errorListener());

            if (jsonCallback != null)
                jsonCallback.onComplete();

            // Unlike the checks above, this line assumes an SDK instance exists. A
            // NullPointerException here lands in the catch block and reaches onError after
            // onComplete has already run.
            EngagementSdk.getInstance().getRequestQueue().add(apiRequest);
        } catch (final Exception e) {
            try {
                if (e.toString() != null && jsonCallback != null) {
                    jsonCallback.onError(e.toString() + "");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}

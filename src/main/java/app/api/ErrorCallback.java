package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Failure handler that receives the original method, URL, body and callbacks, so it can send the
 * request again.
 */
public interface ErrorCallback<T> extends Response.ErrorListener {

    /**
     * Handles a failed request, given everything needed to send it again.
     */
    void onFailure(VolleyError error, int method, Object tag, String url, Class<T> responseType, Map<String, String> bodyParams, ResultCallback2 resultCallback, ApiCallback callback, ErrorCallback errorCallback);
}

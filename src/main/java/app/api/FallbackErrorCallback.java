/*
 * Never retries: every failure goes straight to NetworkRequests.handleError with the original URL,
 * and onErrorResponse does nothing.
 */
package app.api;

import com.android.volley.VolleyError;

import java.util.Map;

final class FallbackErrorCallback implements ErrorCallback {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onFailure(VolleyError error, int method, Object tag, String url, Class responseType, Map bodyParams, ResultCallback2 resultCallback, ApiCallback callback, ErrorCallback errorCallback) {
        NetworkRequests.handleError(error, url, callback);
    }
}

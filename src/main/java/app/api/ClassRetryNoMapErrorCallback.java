/*
 * Retries a failed typed GET on the backup base when shouldRetry allows it and the rewritten URL
 * is authenticated; otherwise handleError reports it.
 */
package app.api;

import com.android.volley.VolleyError;
import com.zalmefen.scbentertainer.AppClass;

import java.util.Map;

final class ClassRetryNoMapErrorCallback implements ErrorCallback {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onFailure(VolleyError error, int method, Object tag, String url, Class responseType, Map bodyParams, ResultCallback2 resultCallback, ApiCallback callback, ErrorCallback errorCallback) {
        if(NetworkRequests.shouldRetry(error, url)) {
            String redirectedUrl = NetworkRequests.rewriteUrl(url);
            if (NetworkRequests.isAuthenticatedUrl(redirectedUrl)) {
                // The resend has no params or cache flag. enqueueTypedGet attaches a fresh
                // instance of this class, so each later failure is checked again.
                NetworkRequests.enqueueTypedGet(AppClass.getAppContext(), responseType, redirectedUrl, callback);
            } else {
                NetworkRequests.handleError(error, redirectedUrl, callback);
            }
        } else {
            NetworkRequests.handleError(error, url, callback);
        }
    }
}

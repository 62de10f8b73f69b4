/*
 * Retries a failed tagged string request on the backup base when shouldRetry allows it and the
 * rewritten URL is authenticated; otherwise handleError reports it.
 */
package app.api;

import com.android.volley.VolleyError;
import com.zalmefen.scbentertainer.AppClass;

import java.util.Map;

final class IntRetryWithMapErrorCallback implements ErrorCallback {

    final boolean useCache;

    IntRetryWithMapErrorCallback(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onFailure(VolleyError error,int method, Object tag, String url, Class responseType, Map bodyParams,ResultCallback2 resultCallback, ApiCallback callback, ErrorCallback errorCallback) {
        if (NetworkRequests.shouldRetry(error, url)) {
            String redirectedUrl = NetworkRequests.rewriteUrl(url);
            if (NetworkRequests.isAuthenticatedUrl(redirectedUrl)) {
                // The resend goes through enqueueStringRequest, which sets no tag. A cancel on the
                // original tag therefore misses it, and its result goes to TextResultCallback.
                NetworkRequests.enqueueStringRequest(AppClass.getAppContext(), method, redirectedUrl, bodyParams, useCache, callback);
            } else {
                NetworkRequests.handleError(error, redirectedUrl, callback);
            }
        } else {
            NetworkRequests.handleError(error, url, callback);
        }
    }
}

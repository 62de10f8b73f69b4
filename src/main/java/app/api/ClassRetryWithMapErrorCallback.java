/*
 * Retries a failed typed POST on the backup base when shouldRetry allows it and the rewritten URL
 * is under the authenticated base; every other failure goes to handleError with whichever URL was
 * last in play.
 */
package app.api;

import com.android.volley.VolleyError;
import com.zalmefen.scbentertainer.AppClass;

import java.util.Map;

final class ClassRetryWithMapErrorCallback implements ErrorCallback {

    final boolean useCache;

    ClassRetryWithMapErrorCallback(boolean useCache) {
        this.useCache = useCache;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onFailure(VolleyError error, int method, Object tag, String url, Class responseType, Map bodyParams, ResultCallback2 resultCallback, ApiCallback callback, ErrorCallback errorCallback) {
        if(NetworkRequests.shouldRetry(error, url)) {
            String redirectedUrl = NetworkRequests.rewriteUrl(url);
            if (NetworkRequests.isAuthenticatedUrl(redirectedUrl)) {
                // enqueueTypedPostWithMap attaches a new instance of this class with the same
                // useCache, so repeated failures keep passing through this check.
                NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), responseType, redirectedUrl, bodyParams, useCache, callback);
            } else {
                NetworkRequests.handleError(error, redirectedUrl, callback);
            }
        } else {
            NetworkRequests.handleError(error, url, callback);
        }
    }
}

/*
 * Handles a failed string request. When NetworkRequests.shouldRetry allows a retry, the base URL
 * is swapped for the backup base. If the new URL is under the authenticated base, the request is
 * sent again on the secondary queue with the given method, params and cache flag. Otherwise the
 * error goes to handleError.
 */
package app.api;

import com.android.volley.VolleyError;
import com.zalmefen.scbentertainer.AppClass;

import java.util.Map;

final class AltRetryErrorCallback implements ErrorCallback {

    final boolean useCache;

    AltRetryErrorCallback(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onFailure(VolleyError error, int method, Object tag, String url, Class responseType, Map bodyParams, ResultCallback2 resultCallback, ApiCallback callback, ErrorCallback errorCallback) {
        if (NetworkRequests.shouldRetry(error, url)) {
            String redirectedUrl = NetworkRequests.rewriteUrl(url);
            if (NetworkRequests.isAuthenticatedUrl(redirectedUrl)) {
                // The resend attaches a new AltRetryErrorCallback, so a further failure runs this
                // check again. While a redirect is active, shouldRetry refuses URLs already on the
                // backup base.
                NetworkRequests.enqueueStringOnSecondaryQueue(AppClass.getAppContext(), method, redirectedUrl, bodyParams, useCache, callback);
            } else {
                NetworkRequests.handleError(error, redirectedUrl, callback);
            }
        } else {
            NetworkRequests.handleError(error, url, callback);
        }
    }
}

/*
 * Forwards a successful response, null included, as is to ApiCallback.requestCompleted; onResponse
 * does nothing.
 */
package app.api;

final class PassThroughResultCallback extends ResultCallback2<Object> {

    @Override
    public void onSuccess(Object response, ApiCallback callback) {
        callback.requestCompleted(response);
    }

    @Override
    public void onResponse(Object response) {
    }
}

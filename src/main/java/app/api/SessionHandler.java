/*
 * Forwards successful responses to ApiCallback.requestCompleted, with the request tag when given
 * one. Null responses and tags pass through unchecked.
 */
package app.api;

final class SessionHandler extends ResultCallback2<Object> {

    @Override
    public void onSuccess(Object response, ApiCallback callback) {
        callback.requestCompleted(response);
    }

    @Override
    public void onSuccessWithTag(Object response, ApiCallback callback, Object tag) {
        callback.requestCompleted(response, tag);
    }

    @Override
    public void onResponse(Object response) {
    }
}

/*
 * Sends a non-null successful response to ApiCallback as toString text; a null response produces
 * no callback at all.
 */
package app.api;

final class TextResultCallback extends ResultCallback2<String> {

    @Override
    public void onSuccess(Object response, ApiCallback callback) {
        if (response != null) {
            callback.requestCompleted(response.toString());
        }
    }

    @Override
    public void onResponse(String response) {
    }
}

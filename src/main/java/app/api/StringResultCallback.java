/*
 * Sends a non-null successful response to ApiCallback as its toString text; a null response
 * triggers no callback.
 */
package app.api;

final class StringResultCallback extends ResultCallback2<String> {

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onSuccess(Object response, ApiCallback callback) {
        if(response!=null) {
            callback.requestCompleted(response.toString());
        }
    }
}

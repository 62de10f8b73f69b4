/*
 * onSuccess forwards the response as is, even null. onSuccessWithTag sends the text with the tag
 * when both exist, without the tag when only the response exists, and nothing when the response is
 * null.
 */
package app.api;

final class TaggedStringResultCallback extends ResultCallback2<String> {

    @Override
    public void onSuccess(Object response, ApiCallback callback) {
        callback.requestCompleted(response);
    }

    @Override
    public void onSuccessWithTag(Object response, ApiCallback callback, Object tag) {
        if(response!=null && tag!=null) {
            callback.requestCompleted(response.toString(), tag);
        } else {
            if(response!=null) {
                callback.requestCompleted(response.toString());
            }
        }
    }

    @Override
    public void onResponse(String response) {
    }
}

package app.api;

import com.android.volley.Response;

public abstract class ResultCallback2<T> implements Response.Listener<T> {
    /**
     * Passes a successful response on to the callback.
     */
    abstract void onSuccess(Object response, ApiCallback callback);

    /**
     * Does nothing by default. Only handlers that need the request tag override it.
     */
    void onSuccessWithTag(Object response, ApiCallback callback, Object tag) {
    }
}

/*
 * Volley request for callers that supply their own headers and plain Response listeners. It parses
 * the reply into className with Gson after ResponseHandler.readBody and passes the object to
 * listener.onResponse. deliverError is not overridden, so errors take Volley's default path to the
 * error listener, and getParams is not overridden, so no form params are sent.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Sends the given headers and parses the JSON reply into the given class for plain Volley
 * listeners.
 */
class TypedRequest extends Request<Object> {

    private final Class className;
    private final Map<String, String> headers;
    private final Response.Listener<Object> listener;

    TypedRequest(int method, String url, Class className, Map<String, String> headers, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.className = className;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default empty map, so no Authorization header is
        // added.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // Gson gives null for an empty body, and that null still counts as a success.
            Object parsed = new Gson().fromJson(ResponseHandler.readBody(response), className);
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }
}

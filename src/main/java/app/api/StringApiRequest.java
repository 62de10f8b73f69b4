/*
 * Volley request that sends the params with the basic-auth header and decodes the reply to text
 * with ResponseHandler.readBody, without JSON parsing. Success goes through
 * ResponseHandler.deliver and failure goes to ErrorCallback.onFailure, with the same arguments
 * ResponseHandler passes except that the class is null.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Like ResponseHandler, but hands the reply on as text.
 */
class StringApiRequest extends Request<String> {

    private final String url;
    private final Map<String, String> params;
    private final ApiCallback callback;
    private final ResultCallback2<String> resultCallback;
    private final ErrorCallback errorCallback;

    StringApiRequest(int method, String url, Map<String, String> params, ApiCallback callback, ResultCallback2<String> resultCallback, ErrorCallback errorCallback) {
        super(method, url, errorCallback);
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return ResponseHandler.authHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only decoding can fail here, e.g. a corrupt gzip body throws IOException, which
            // becomes a ParseError and reaches deliverError.
            return Response.success(ResponseHandler.readBody(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        ResponseHandler.deliver(resultCallback, response, callback, getTag());
    }

    @Override
    public void deliverError(VolleyError error) {
        // Null stands in the class position because text replies have no target type.
        errorCallback.onFailure(error, getMethod(), getTag(), url, null, params, resultCallback, callback, errorCallback);
    }
}

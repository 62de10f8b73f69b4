/*
 * Volley request that parses the reply into className with Gson and routes the outcome. Success
 * reaches ResultCallback2 through deliver. Failure reaches ErrorCallback.onFailure together with
 * the method, tag, URL, class, params and all three callbacks, so the same request can be built
 * again. The static helpers authHeaders, readBody and deliver are shared with StringApiRequest and
 * TypedRequest. Volley calls parseNetworkResponse first and then one of the deliver methods.
 */
package app.api;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Sends the form params with the basic-auth header, parses the JSON reply into the given class and
 * hands it to the result callback; failures go to the error callback with all that is needed to
 * send the request again.
 */
class ResponseHandler extends Request<Object> {

    private final String url;
    private final Class className;
    private final Map<String, String> params;
    private final ApiCallback callback;
    private final ResultCallback2 resultCallback;
    private final ErrorCallback errorCallback;

    ResponseHandler(int method, String url, Class className, Map<String, String> params, ApiCallback callback, ResultCallback2 resultCallback, ErrorCallback errorCallback) {
        // The error callback doubles as Volley's error listener, but deliverError is overridden,
        // so failures reach it through onFailure instead.
        super(method, url, errorCallback);
        this.url = url;
        this.className = className;
        this.params = params;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these pairs as the body of POST and PUT requests; a null or empty
        // map sends no body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return authHeaders();
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // Gson returns null for an empty body, so a null result can still be delivered as a
            // success.
            Object parsed = new Gson().fromJson(readBody(response), className);
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A parse failure becomes a ParseError, which Volley hands to deliverError, so it
            // takes the same path as a network error.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        // getTag is whatever tag the caller set on the request; null selects the untagged success
        // hook.
        deliver(resultCallback, response, callback, getTag());
    }

    @Override
    public void deliverError(VolleyError error) {
        errorCallback.onFailure(error, getMethod(), getTag(), url, className, params, resultCallback, callback, errorCallback);
    }

    /**
     * Tagged requests report through onSuccessWithTag, the others through onSuccess.
     */
    static void deliver(ResultCallback2 resultCallback, Object response, ApiCallback callback, Object tag) {
        if (tag != null) {
            resultCallback.onSuccessWithTag(response, callback, tag);
        } else {
            resultCallback.onSuccess(response, callback);
        }
    }

    static Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        // NO_WRAP matters because a line break inside a header value would break the header;
        // getBytes uses the platform default charset.
        headers.put("Authorization", "Basic " + Base64.encodeToString(ApiRequests.getAuthCredentials().getBytes(), Base64.NO_WRAP));
        return headers;
    }

    /**
     * The body as text, gunzipped first when it is gzip data.
     */
    static String readBody(NetworkResponse response) throws IOException {
        byte[] data = response.data;
        // Tests for the two gzip magic bytes 0x1f 0x8b; masking with 0xff turns the signed bytes
        // into 0..255 so they can match, and the length check guards bodies shorter than two
        // bytes.
        if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            data = out.toByteArray();
        }
        // Uses the charset named in Content-Type, or UTF-8 when it names none; after gunzipping,
        // this header still decides how the text is decoded.
        return new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }
}

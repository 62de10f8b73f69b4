/*
 * Builds and queues Volley requests for the API and routes their failures. Most enqueue methods
 * pass the URL and params through buildUrl, which can fold them into one encrypted "params" field.
 * They then call callback.requestStarted, pair the request with a result callback and an
 * ErrorCallback, and add it to AppClass's main or plain queue. On failure, shouldRetry may set the
 * shared redirect flag so the request is resent to the backup base URL. Otherwise handleError
 * either logs out on 403/801 from the base API or parses the error body for the callback.
 */
package app.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.AppClass;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkRequests {

    /**
     * HTTP statuses that, with no redirect active, make shouldRetry start the backup-URL redirect.
     */
    private static List<Integer> retryStatusCodes = new ArrayList<>(Arrays.asList(500, 502, 503, 504));

    /**
     * Reads the error body as gzip first and, if that throws, as plain text in the header charset.
     * It then parses the text into className with Gson, returning null if Gson throws. A null
     * networkResponse makes both reads throw, leaving the text empty.
     */
    public static Object decodeJsonResponse(VolleyError error, Class className) {
        StringBuilder jsonResults = new StringBuilder();
        try {
            GZIPInputStream responseGzipped = new GZIPInputStream(new ByteArrayInputStream(error.networkResponse.data));
            InputStreamReader isr = new InputStreamReader(responseGzipped);
            BufferedReader in = new BufferedReader(isr);
            String line;
            while ((line = in.readLine()) != null) {
                jsonResults.append(line);
            }
            isr.close();
            in.close();
            responseGzipped.close();
        } catch (Exception e) { // the response might not be gzipped
            try {
                String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                // Replaces rather than appends, so any lines read before the gzip read failed are
                // discarded.
                jsonResults = new StringBuilder(json);
            } catch (Exception e2){
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        try {
            return new Gson().fromJson(jsonResults.toString(), className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shorthand with no preset body, so buildUrl starts from a fresh JSONObject when useCache is
     * set.
     */
    private static String buildUrl(String url, Map<String, String> params, boolean useCache) {
        return buildUrl(url, params, useCache, null);
    }

    /**
     * With useCache, query parameters and params are merged into one encrypted "params" entry, and
     * the caller's map is overwritten. Example: "/x?a=1" with {b:2} returns "/x", and params holds
     * the encrypted {"a":"1","b":"2"}. A key ending in "[]" keeps all its values as an array.
     */
    private static String buildUrl(String url, Map<String, String> params, boolean useCache, JSONObject reqBody) {
        // Without useCache, the URL and the params map pass through untouched.
        if (useCache) {
            if (reqBody == null) {
                reqBody = new JSONObject();
            }
            Uri uri = Uri.parse(url);
            // Any failure here, including a null params map, is swallowed by the empty catch.
            // Steps already done stay done, e.g. the query may already be cut from the URL while
            // params are unchanged.
            try {
                if (url.contains("?")) {
                    Iterator<String> keys = uri.getQueryParameterNames().iterator();
                    String key;
                    while (keys.hasNext()) {
                        key = keys.next();
                        // Keys without the "[]" suffix keep only the first value, so "?a=1&a=2"
                        // stores "1".
                        reqBody.put(key, key.endsWith("[]") ? new JSONArray(uri.getQueryParameters(key)) : uri.getQueryParameter(key));
                    }
                    // The query is cut from the returned URL because its values now travel inside
                    // the encrypted body.
                    url = url.substring(0, url.indexOf("?"));
                }
                // Body params are written after query params, so a key present in both takes the
                // body's value.
                for (String key : params.keySet()) {
                    reqBody.put(key, params.get(key));
                }
                // Clears the caller's own map, so after this call it holds only the encrypted
                // entry and the company entry.
                params.clear();
                params.put("params", toUrlSafe(ParamsEncryptor.getInstance().encrypt(reqBody.toString())));
                params.put("__company", "ACME");
            } catch (Exception ignored) {
            }
        }
        return url;
    }

    /**
     * POST with a caller-chosen timeout in milliseconds. Failures go to PlainErrorCallback, so
     * this request is never resent to the backup base.
     */
    public static void enqueueTypedPost(Context context, int timeout, Class className, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        String finalUrl = buildUrl(url, bodyParams, useCache);
        callback.requestStarted();
        Request request = new ResponseHandler(Request.Method.POST, finalUrl, className, bodyParams, callback, new ObjectResultCallback(), new PlainErrorCallback());
        // Volley itself resends once with the same timeout (backoff multiplier 1). This is
        // separate from the backup-URL retry that the ErrorCallback may do.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }

    /**
     * Sends with the given method and reports the body as text. On failure, IntRetryErrorCallback
     * may repeat this same call against the backup base.
     */
    public static void enqueueStringRequest(Context context, int method, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        String finalUrl = buildUrl(url, bodyParams, useCache);
        callback.requestStarted();
        Request<String> request = new StringApiRequest(method, finalUrl, bodyParams, callback, new TextResultCallback(), new IntRetryErrorCallback(useCache));
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }

    /**
     * Skips buildUrl, so the URL is used as given with no params or encryption; results go
     * unchanged to requestCompleted.
     */
    public static void enqueueTypedGet(Context context, Class className, String url, ApiCallback callback) {
        callback.requestStarted();
        Request request = new ResponseHandler(Request.Method.GET, url, className, null, callback, new PassThroughResultCallback(), new ClassRetryNoMapErrorCallback());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }

    /**
     * Takes Volley listeners directly, so no ApiCallback events fire and neither handleError nor
     * the backup retry applies. It uses the plain queue.
     */
    public static void enqueueTypedWithListeners(Context context, Class className, String url, Map<String, String> bodyParams, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        Request request = new TypedRequest(Request.Method.GET, url, className, bodyParams, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getPlainRequestQueue().add(request);
    }


    /**
     * Typed POST whose failures ClassRetryWithMapErrorCallback may resend to the backup base,
     * keeping the useCache flag.
     */
    public static void enqueueTypedPostWithMap(Context context, Class className, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        String finalUrl = buildUrl(url, bodyParams, useCache);
        callback.requestStarted();
        Request request = new ResponseHandler(Request.Method.POST, finalUrl, className, bodyParams, callback, new ClassResultCallback(), new ClassRetryWithMapErrorCallback(useCache));
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }

    /**
     * Tags the request only when tag is non-null, so a matching cancelAll can drop it. Failures
     * may be resent by IntRetryWithMapErrorCallback.
     */
    public static void enqueueTaggedString(Context context, Object tag, int method, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        String finalUrl = buildUrl(url, bodyParams, useCache);
        callback.requestStarted();
        Request<String> request = new StringApiRequest(method, finalUrl, bodyParams, callback, new TaggedStringResultCallback(), new IntRetryWithMapErrorCallback(useCache));
        if(tag!=null) {
            request.setTag(tag);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }
    /**
     * @param bodyParams Send only Non null hashmap
     */
    public static void enqueueTypedWithTag(Context context,String tag, Class className, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        // tag + "" turns a null tag into the text "null", so the request is always tagged.
        enqueueTypedWithTagAndBody(context, tag + "", className, url, bodyParams, useCache, null, callback);
    }

    /**
     * @param bodyParams Send only Non null hashmap
     */
    public static void enqueueTypedWithTagAndBody(Context context, String tag, Class className, String url, Map<String, String> bodyParams, boolean useCache, JSONObject postObj, ApiCallback callback) {
        // postObj seeds the JSON that buildUrl encrypts, so its fields are sent along with the
        // params; without useCache it is ignored.
        String finalUrl = buildUrl(url, bodyParams, useCache, postObj);
        callback.requestStarted();
        Request<Object> request = new ResponseHandler(Request.Method.POST, finalUrl, className, bodyParams, callback, new SessionHandler(), new ClassRetryErrorCallback(useCache));
        if(tag!=null) {
            request.setTag(tag);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }

    /**
     * Reports the raw error first, then decodes the body the same way as decodeJsonResponse. It
     * always ends with requestEndedWithErrorResponce, passing null when Gson throws.
     */
    private static void parseErrorBody(VolleyError error, ApiCallback callback) {
        callback.requestEndedWithError(error);
        // handle parsing error;
        String jsonResults = "";
        try {
            GZIPInputStream responseGzipped = new GZIPInputStream(new ByteArrayInputStream(error.networkResponse.data));
            InputStreamReader isr = new InputStreamReader(responseGzipped);
            BufferedReader in = new BufferedReader(isr);
            String line;
            while ((line = in.readLine()) != null) {
                jsonResults = jsonResults + line;
            }
            isr.close();
            in.close();
            responseGzipped.close();
        } catch (Exception e) { // the response might not be gzipped
            try {
                // A null body leaves the text empty; a null networkResponse still throws here and
                // is caught below.
                if(error.networkResponse.data!=null) {
                    String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                    jsonResults = json;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        try {
            ModelErrorResponce errorResponce = new Gson().fromJson(jsonResults.toString(), ModelErrorResponce.class);
            callback.requestEndedWithErrorResponce(errorResponce);
        } catch (Exception e) {
            callback.requestEndedWithErrorResponce(null);
        }
    }

    /**
     * @param method     Method- GET,POST
     * @param url        Send only valid url
     * @param bodyParams Send only Non null hashmap
     */
    public static void enqueueStringResponse(Context context, int method, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        // No backup retry: FallbackErrorCallback sends every failure to handleError.
        String finalUrl = buildUrl(url, bodyParams, useCache);
        callback.requestStarted();
        Request<String> request = new StringApiRequest(method, finalUrl, bodyParams, callback, new StringResultCallback(), new FallbackErrorCallback());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getRequestQueue().add(request);
    }

    /**
     * Status 403 or 801 from a base-API URL other than the analytics endpoint logs the user out
     * and schedules an app restart 1.5 s later. Every other case, including a null error or a
     * missing response, goes to parseErrorBody.
     */
    static void handleError(VolleyError error, String url, ApiCallback callback) {
        if (error != null && error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case 403:
                case 801:
                    if (!url.endsWith("/analytics") && url.contains(ApiConstants.getBaseUrl())) {
                        try {
                            AppHelper.logout(AppClass.getAppContext());
                            // new Handler() needs a Looper on the calling thread; without one it
                            // throws, the catch absorbs it and no restart is scheduled, though
                            // logout has already run.
                            Handler handler = new Handler();
                            handler.postDelayed(new RestartAppRunnable(), 1500);
                        } catch (Exception ex) {
                        }
                        // parseErrorBody is skipped here, so the error is reported on its own.
                        callback.requestEndedWithError(error);
                    } else {
                        parseErrorBody(error, callback);
                    }
                    break;
                default:
                    parseErrorBody(error, callback);
                    break;
            }
        } else {
            parseErrorBody(error, callback);
        }
    }

    /**
     * With featureB off, nothing is retried. While a redirect is active, any URL not on the backup
     * base is retried without logging; a null error with no redirect active returns false.
     * Otherwise a listed 5xx status, or a timeout or socket/connect cause while the network is up,
     * starts a redirect. Example: a 503 from base/x sets redirectActive and returns true, and the
     * caller resends to backup/x.
     */
    static boolean shouldRetry(VolleyError error, String url) {
        if(!FeatureFlags.featureB) return false;
        if (AppHelper.redirectActive || error == null ) {
            if (AppHelper.redirectActive && !url.contains(ApiConstants.getBackupBaseUrl())) {
                return true;
            }
        } else if (error.networkResponse != null && retryStatusCodes.contains(error.networkResponse.statusCode)) {
           return markRedirectAndRetry(error, url);
        } else if (NetworkUtils.isNetworkAvailable(AppClass.getAppContext()) &&
                ((error.getCause() != null) &&
                        (error.getCause().toString().contains("SocketException") ||
                                error.getCause().toString().contains("ConnectException")) ||
                        (error instanceof TimeoutError))){
            // The condition reads as (cause present and naming SocketException or
            // ConnectException) or a TimeoutError, all only while the network is available, so
            // offline failures are not redirected.
            return markRedirectAndRetry(error, url);
        }
        return false;
    }

    /**
     * Like enqueueStringRequest but on AppClass's plain queue, with NonNullStringResultCallback
     * and another AltRetryErrorCallback.
     */
    public static void enqueueStringOnSecondaryQueue(Context context, int method, String url, Map<String, String> bodyParams, boolean useCache, ApiCallback callback) {
        String finalUrl = buildUrl(url, bodyParams, useCache);
        callback.requestStarted();
        Request<String> request = new StringApiRequest(method, finalUrl, bodyParams, callback, new NonNullStringResultCallback(), new AltRetryErrorCallback(useCache));
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.getPlainRequestQueue().add(request);
    }

    /**
     * Logs a line with the status, or with the cause when there is no status.
     */
    private static void logRedirectError(VolleyError error, String url) {
        try {
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode != 0) {
                String errorLog = "Redirect error=" + error.networkResponse.statusCode + "\n" +
                        ", Url=" + url;
                Crashlytics.log(errorLog);
            } else if (error != null && error.getCause() != null) {
                String errorLog = "Redirect error=" + error.getCause().toString() + "\n" +
                        ", Url=" + url;
                Crashlytics.log(errorLog);
            }
            // Reads the status without a null check, so the Redirect event is recorded only when a
            // response exists; otherwise the exception is caught below.
            Answers.getInstance().logCustom((new CustomEvent("Redirect")
                    .putCustomAttribute("error_code", Integer.valueOf(error.networkResponse.statusCode)))
                    .putCustomAttribute("url", url));
        } catch (IllegalArgumentException iEx) {
            iEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reaches only the main queue; requests on the plain queue are not cancelled.
     */
    public static void cancelRequests(String tag) {
        AppClass.getRequestQueue().cancelAll(tag);
    }

    /**
     * Maps '+', '/' and '=' to '-', '_' and ',', e.g. "a+b/c=" becomes "a-b_c,"; null stays null.
     */
    public static String toUrlSafe(String s) {
        return s != null ? s.replace("+", "-").replace("/", "_").replace("=", ",") : null;
    }

    /**
     * Logs before setting the shared flag, then starts a RedirectTimer. While the flag stays set,
     * shouldRetry skips its status checks for later failures.
     */
    private static boolean markRedirectAndRetry(VolleyError error, String url) {
        logRedirectError(error, url);
        AppHelper.redirectActive = true;
        new RedirectTimer(45000L, 45000L).start();
        return true;
    }

    /**
     * Plain substring test: true when the authenticated base appears anywhere in the URL.
     */
    static boolean isAuthenticatedUrl(String redirectedUrl) {
        if (redirectedUrl.contains(ApiConstants.getAuthenticatedBaseUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Replaces every occurrence of the base URL. A URL without it comes back unchanged, and
     * isAuthenticatedUrl then decides whether a resend happens.
     */
    static String rewriteUrl(String failedUrl) {
        return failedUrl.replace(ApiConstants.getBaseUrl(), ApiConstants.getBackupBaseUrl());
    }
}

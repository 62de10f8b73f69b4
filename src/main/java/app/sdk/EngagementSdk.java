package app.sdk;

import app.endpoints.ApiEndpoints;
import app.listener.ErrorCallback;
import app.listener.JsonCallback;
import app.push.LoginService;
import app.push.NotificationHandler;
import app.push.SessionHandler;
import app.sdk.listener.PushPayloadCallback;
import app.sdk.model.user.SdkUser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavalio.utils.Prefs;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point of the engagement SDK. initialize keeps the application and the messaging URL and
 * starts tracking the activity on top, which in-app messages are shown on.
 */
public class EngagementSdk {
    private static EngagementSdk instance;

    private Application application;
    /**
     * The messaging base URL given to initialize; null until then.
     */
    private String messagingUrl;
    private WeakReference<Activity> activityReference;
    private RequestQueue requestQueue;
    private SdkUser user;

    EngagementSdk() {
    }

    /**
     * Null until initialize has run.
     */
    public static EngagementSdk getInstance() {
        return instance;
    }

    /**
     * A second call only replaces the URL; the activity tracking is registered once.
     */
    public static void initialize(Application application, String messagingUrl) {
        if (instance == null) {
            instance = new EngagementSdk();
            application.registerActivityLifecycleCallbacks(new ActivityTracker(instance));
        }
        instance.application = application;
        instance.messagingUrl = messagingUrl;
        ApiEndpoints.setBaseUrl(messagingUrl);
    }

    /**
     * Hands a received push on to NotificationHandler.
     */
    public static void handleMessage(Context context, Map<String, String> remoteMessage, JSONObject data, Class<?> activityConstructor, int pushIcon, PushPayloadCallback callback, ErrorCallback listener) {
        NotificationHandler.getInstance().handleMessage(context, remoteMessage, data, activityConstructor, pushIcon, callback, listener);
    }

    public Context getContext() {
        return application;
    }

    public String getConfig() {
        return messagingUrl;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(application);
        }
        return requestQueue;
    }

    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    /**
     * The last resumed activity, or null when none is alive.
     */
    public Activity getCurrentActivity() {
        return activityReference != null ? activityReference.get() : null;
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    void setCurrentActivity(Activity activity) {
        activityReference = activity != null ? new WeakReference<>(activity) : null;
    }

    public SdkUser getUser() {
        return user;
    }

    /**
     * Starts a session for the user; on success SessionResponseListener stores its ids, which
     * LoginService needs.
     */
    public void startSession(SdkUser user, JsonCallback callback) {
        this.user = user;
        SessionHandler.startSession(user, callback);
    }

    /**
     * The auth token of the accepted session, or null when there is none.
     */
    public String getCurrentSession() {
        return Prefs.getString("authToken", null);
    }

    /**
     * Detaches the device token from the stored user (the app's logout).
     */
    public void updateToken(String token, JsonCallback callback) {
        LoginService.logout(token, callback);
    }
}

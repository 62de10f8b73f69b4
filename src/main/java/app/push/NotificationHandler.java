/*
 * Receives push payloads and turns them into system notifications, in-app dialogs or campaign
 * tracking calls. handleMessage pulls a JSON string out of the message map and hands it to
 * routeMessage, which filters by platform flag, silence and user id and records the track key and
 * receive time in Prefs. It then calls handlePayload when the app is in front, or otherwise posts
 * a notification through showNotification. Tapping that notification brings its extras back
 * through handleIntent, which calls handlePayload again; a kill-state bundle is only recorded and
 * reported to CampaignTracker. handlePayload picks a Runnable task by campaign type, message type
 * and position, and posts it on the UI thread.
 */
package app.push;

import app.sdk.ColorRes;
import app.sdk.EngagementSdk;
import app.sdk.StringRes;

import app.listener.ErrorCallback;
import app.sdk.listener.PushPayloadCallback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quavalio.utils.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler {
    /**
     * Created lazily by getInstance on first use and shared by every caller after that.
     */
    private static NotificationHandler instance;

    public static NotificationHandler getInstance()
    {
        if (instance == null) {
            instance = new NotificationHandler();
        }
        return instance;
    }

    /**
     * Posts a FullDialogTask on the given activity's UI thread; the other show helpers below
     * follow the same pattern, each with its own task.
     */
    private void showFullDialog(Activity activity, String inAppViewLink, boolean autoClose) {
        final Activity parsedActivity = activity;
        final String feedUrl = inAppViewLink;
        activity.runOnUiThread(new FullDialogTask(this,parsedActivity,feedUrl,autoClose));
    }

    /**
     * Builds and posts a system notification for a payload that arrived while the app was not in
     * front. The tap intent opens activityConstructor and carries the raw message and the data
     * JSON as extras, which handleIntent reads back under the same two keys.
     */
    private void showNotification(Context context, String message, Class<?> activityConstructor, int pushIcon, JSONObject data) {

        try {
            NotificationCompat.Builder notificationBuilder;
            // From Android O on, the builder is bound to default_channel_id, the channel created
            // further down if it is missing; if the support library lacks the channel constructor,
            // the NoSuchMethodError falls back to the older one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {
                    notificationBuilder = new NotificationCompat.Builder(context, "default_channel_id").setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(context.getResources().getString(StringRes.app_name));
                } catch (NoSuchMethodError noSuchMethodError) {
                    notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(context.getResources().getString(StringRes.app_name));
                }
            } else {
                notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(context.getResources().getString(StringRes.app_name));
            }

            try {
                // Example: {"campaign_type":"push","data":"Sale today"} gives the text "Sale
                // today". Any other campaign type, a missing key that makes getString throw, or a
                // message that is not JSON gives the generic notification_alert_without_push text.
                JSONObject middleMessage = new JSONObject(message);
                if (middleMessage.getString("campaign_type") != null && middleMessage.getString("campaign_type").equals("push")) {
                    if (middleMessage.getString("data") != null) {
                        notificationBuilder.setContentText(middleMessage.getString("data"));
                    } else {
                        notificationBuilder.setContentText(context.getResources().getString(StringRes.notification_alert_without_push));
                    }
                } else {
                    notificationBuilder.setContentText(context.getResources().getString(StringRes.notification_alert_without_push));
                }
            } catch (Exception e) {
                notificationBuilder.setContentText(context.getResources().getString(StringRes.notification_alert_without_push));
            }

            // The accent color is set only on Lollipop or later; the small icon is set on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(pushIcon);
                notificationBuilder.setColor(context.getResources().getColor(ColorRes.color_primary));
            } else {
                notificationBuilder.setSmallIcon(pushIcon);
            }
            Bundle widgetDetails = new Bundle();
            try {
                // These two keys are the ones handleIntent checks. The data extra is left out when
                // data is null, which sends handleIntent down its message-only branch.
                widgetDetails.putString("engagement_push_notification_data_payload", message);
                if (data != null) {
                    widgetDetails.putString("engagement_notification_payload", data.toString());
                }

                Intent notificationIntent = new Intent(context, activityConstructor);
                // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK
                // replaces any existing task of the app with a fresh one holding that activity.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtras(widgetDetails);
                // A random request code in 0..899999 keeps the PendingIntents of separate
                // notifications apart. With no update flag, two notifications drawing the same code share
                // the first one's extras.
                PendingIntent pendingEvent = PendingIntent.getActivity(context, new Random().nextInt(900000), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(pendingEvent);

                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // The channel is created only when the lookup finds none; later calls reuse
                    // the existing channel unchanged.
                    NotificationChannel defaultChannel = manager.getNotificationChannel("default_channel_id");
                    if (defaultChannel == null) {
                        defaultChannel = new NotificationChannel("default_channel_id", "Default Channel", NotificationManager.IMPORTANCE_HIGH);
                        defaultChannel.enableVibration(true);
                        defaultChannel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
                        manager.createNotificationChannel(defaultChannel);
                    }
                }

                // A random id in 0..899999 keeps notifications separate, so each push adds a new
                // entry; if two draws match, the later notification replaces the earlier one.
                manager.notify(new Random().nextInt(900000),
                        notificationBuilder.build());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what to do with one payload string. Example: is_hero_platform true, is_silent false
     * and user_id "u1" with stored id "U1" matches case-insensitively and is shown. is_silent true
     * hands the raw map to onMapFailure. is_hero_platform absent or false hands it to
     * onMapSuccess. A payload for another user, or one with no is_silent key, gets no action.
     */
    private void routeMessage(Context context, Map<String, String> remoteMessage, JSONObject data, String message, Class<?> activityConstructor, int pushIcon, PushPayloadCallback callback, ErrorCallback listener) {

        try {
            JSONObject feed = new JSONObject(message);
            // has() is checked before get() and getBoolean(), which throw JSONException on a
            // missing key; a non-boolean value still throws and ends in the catch below.
            if (feed.has("is_hero_platform") && feed.get("is_hero_platform") != null && feed.getBoolean("is_hero_platform")) {

                if (feed.has("is_silent") && feed.get("is_silent") != null && !feed.getBoolean("is_silent")) {

                    if (feed.has("user_id") && feed.get("user_id") != null && feed.getString("user_id") != null && Prefs.get("user_id", null, context) != null && feed.getString("user_id").equalsIgnoreCase(Prefs.get("user_id", null, context))) {

                        try {
                            // ActionRequester needs the track key and receive time written here
                            // before it will send a conversion. The time uses an English-locale
                            // yyyy-MM-dd HH:mm:ss format and is refreshed on every matching push,
                            // even one without a track key.
                            if (feed.has("track_key") && feed.get("track_key") != null && feed.getString("track_key") != null) {
                                Prefs.put("track_key", feed.getString("track_key"));
                            }
                            Prefs.put("campaign_receive_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The app counts as running while its process is in the foreground and the
                        // last activity it resumed is not finishing. In that case the payload is
                        // shown in-app now; otherwise it waits in a notification.
                        Activity shown = EngagementSdk.getInstance() != null ? EngagementSdk.getInstance().getCurrentActivity() : null;
                        // getMyMemoryState fills appState with this process's importance; only
                        // IMPORTANCE_FOREGROUND counts, so a process that is merely visible takes
                        // the notification route.
                        ActivityManager.RunningAppProcessInfo appState = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(appState);
                        if (shown != null && !shown.isFinishing() && appState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {      //If your app is running
                            handlePayload(message, data, listener);
                        } else {
                            showNotification(context, message, activityConstructor, pushIcon, data);
                        }

                    }
                } else if (feed.has("is_silent") && feed.get("is_silent") != null && feed.getBoolean("is_silent")) {
                    if (callback != null) {
                        callback.onMapFailure(remoteMessage);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onMapSuccess(remoteMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one campaign in the SDK activity. The payload's user_id must equal the stored one,
     * ignoring case, and the activity must not be finishing. campaign_type "push" then leads to a
     * PushDialog task, and any other type to an in-app view chosen by message_type. An absent key
     * read with getString throws JSONException, which the outer catch prints, so that payload
     * shows nothing.
     */
    private void handlePayload(String message, JSONObject data, ErrorCallback listener) {
        try {
            JSONObject feed;
            feed = new JSONObject(message);
            if (feed.has("user_id") && feed.get("user_id") != null && feed.getString("user_id") != null) {
                // The stored user id is checked here as well because handleIntent reaches this
                // method without passing through routeMessage.
                if (EngagementSdk.getInstance() != null && !EngagementSdk.getInstance().getActivity().isFinishing() && feed.getString("user_id").equalsIgnoreCase(Prefs.get("user_id", null))) {
                    if (feed.getString("campaign_type") != null) {
                        if (feed.getString("campaign_type").equals("push")) {
                            if (data != null) {

                                // Icon, background color and link default to an empty string when
                                // the data object lacks them, and are passed unchanged to
                                // whichever task is chosen.
                                String pushIcon = "";
                                if (data.has("engagement_push_icon") && data.getString("engagement_push_icon") != null) {
                                    pushIcon = data.getString("engagement_push_icon");
                                }

                                String pushMessageBackgroundColor = "";
                                if (data.has("engagement_push_background_color") && data.getString("engagement_push_background_color") != null) {
                                    pushMessageBackgroundColor = data.getString("engagement_push_background_color");
                                }

                                String pushMessageLink = "";
                                if (data.has("engagement_push_link") && data.getString("engagement_push_link") != null) {
                                    pushMessageLink = data.getString("engagement_push_link");
                                }
                                // With both title and body the full dialog is used, else the one
                                // that came; the campaign is marked viewed below either way.
                                if (data.has("engagement_push_title") && data.getString("engagement_push_title") != null && data.has("engagement_push_body") && data.getString("engagement_push_body") != null) {
                                    EngagementSdk.getInstance().getActivity().runOnUiThread(new PushTitleBodyTask(this, data, pushIcon, pushMessageBackgroundColor, pushMessageLink, listener));

                                } else if (!data.has("engagement_push_title") && data.has("engagement_push_body") && (data.getString("engagement_push_body") != null)) {
                                    EngagementSdk.getInstance().getActivity().runOnUiThread(new PushBodyTask(this, data, pushIcon, pushMessageBackgroundColor, pushMessageLink, listener));

                                } else if (data.has("engagement_push_title") && (data.getString("engagement_push_title") != null) && !data.has("engagement_push_body")) {
                                    EngagementSdk.getInstance().getActivity().runOnUiThread(new PushTitleTask(this, data, pushIcon, pushMessageBackgroundColor, pushMessageLink, listener));

                                }
                                // PushCallback has only empty methods, so the result of this
                                // tracking call is discarded.
                                CampaignTracker.getInstance().markViewed(new PushCallback(this));
                            } else {
                                // With no separate data object, as when a tapped notification had
                                // no data extra, the feed's own data text is shown in a timed
                                // dialog, and the campaign is not marked viewed here.
                                if(feed.getString("data")!=null)
                                {
                                    EngagementSdk.getInstance().getActivity().runOnUiThread(new DataPushTask(this, feed));
                                }
                            }

                        } else {

                            // Example: message_type "dialogue" with position "bottom" and an
                            // inapp_view_link posts BottomViewTask; a dialogue with any position
                            // other than top, bottom or middle shows nothing. auto_close is true
                            // when absent.
                            if (feed.getString("message_type") != null && feed.getString("message_type").equals("dialogue") && feed.getString("inapp_view_link") != null) {

                                if (feed.getString("position") != null && feed.getString("position").equals("top")) {
                                    showTopView(EngagementSdk.getInstance().getActivity(), feed.getString("inapp_view_link"), feed.optBoolean("auto_close", true));

                                } else if (feed.getString("position") != null && feed.getString("position").equals("bottom")) {
                                    showBottomView(EngagementSdk.getInstance().getActivity(), feed.getString("inapp_view_link"), feed.optBoolean("auto_close", true));
                                } else if (feed.getString("position") != null && feed.getString("position").equals("middle")) {
                                    showMiddleView(EngagementSdk.getInstance().getActivity(), feed.getString("inapp_view_link"), feed.optBoolean("auto_close", true));
                                }

                            } else if (feed.getString("message_type") != null && feed.getString("message_type").equals("full screen") && feed.getString("inapp_view_link") != null) {
                                showFullScreenView(EngagementSdk.getInstance().getActivity(), feed.getString("inapp_view_link"), feed.optBoolean("auto_close", true));
                            } else if (feed.getString("message_type") != null && feed.getString("message_type").equals("banner") && feed.getString("inapp_view_link") != null) {
                                // Banner messages go through showFullDialog, which builds a
                                // BannerDialog with the same "full" position string that the
                                // full-screen view uses.
                                showFullDialog(EngagementSdk.getInstance().getActivity(), feed.getString("inapp_view_link"), feed.optBoolean("auto_close", true));
                            }
                        }
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBottomView(Activity activity, String inAppViewLink, boolean autoClose) {
        final Activity parsedActivity = activity;
        final String feedUrl = inAppViewLink;
        activity.runOnUiThread(new BottomViewTask(this,parsedActivity,feedUrl,autoClose));
    }

    private void showFullScreenView(Activity activity, String inAppViewLink, boolean autoClose) {
        final Activity parsedActivity = activity;
        final String feedUrl = inAppViewLink;
        activity.runOnUiThread(new FullViewTask(this,parsedActivity,feedUrl,autoClose));

    }

    private void showMiddleView(Activity activity, String inAppViewLink, boolean autoClose) {
        final Activity parsedActivity = activity;
        final String feedUrl = inAppViewLink;
        activity.runOnUiThread(new MiddleViewTask(this,parsedActivity,feedUrl,autoClose));

    }

    private void showTopView(Activity activity, String inAppViewLink, boolean autoClose) {
        final String feedUrl = inAppViewLink;
        final Activity parsedActivity = activity;
        activity.runOnUiThread(new TopViewTask(this,parsedActivity,feedUrl,autoClose));

    }


    /**
     * Entry point for a received message map; a null map is ignored, and every exception is
     * printed rather than passed on.
     */
    public void handleMessage(Context context, Map<String, String> remoteMessage, JSONObject data, Class<?> activityConstructor, int pushIcon, PushPayloadCallback callback, ErrorCallback listener) {
        if (remoteMessage != null) {
            String message = null;
            try {
                if (remoteMessage.containsKey("alert") && remoteMessage.get("alert") != null) {
                    message = remoteMessage.get("alert");
                } else {
                    // Without an alert key, the payload is the second piece of the map's text
                    // split on "=". Example: a map printed as {k=v} yields "v}", and with more
                    // entries only the text between the first and second "=" is taken. Text with
                    // no "=" makes index 1 throw, which the first catch prints.
                    if (remoteMessage.toString() != null && remoteMessage.toString().split("=") != null && remoteMessage.toString().split("=").length > 0 && remoteMessage.toString().split("=")[1] != null) {
                        message = remoteMessage.toString().split("=")[1];
                    } else {
                        return;
                    }
                }
                routeMessage(context, remoteMessage, data, message, activityConstructor, pushIcon, callback, listener);
            } catch (IndexOutOfBoundsException exc) {
                exc.printStackTrace();
            } catch (Exception exc) {
                exc.printStackTrace();
            }

        }

    }

    /**
     * Handles the intent that opened the app, which can carry either the extras written by
     * showNotification or a nested kill-state bundle. Nothing runs unless the SDK has a context
     * and its activity is not finishing, and an intent without extras is ignored.
     */
    public void handleIntent(Intent intent, ErrorCallback listener, PushPayloadCallback callback) {
        if (EngagementSdk.getInstance() != null && EngagementSdk.getInstance().getContext() != null) {
            if (!EngagementSdk.getInstance().getActivity().isFinishing()) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    JSONObject data = null;
                    if (bundle.containsKey("engagement_push_notification_data_payload")) {


                        // With both extras, the data JSON must parse or nothing is shown. With
                        // only the message extra, handlePayload gets null data and, for a push
                        // campaign, shows the feed's own data text.
                        if (intent.getExtras().getString("engagement_push_notification_data_payload") != null && intent.getExtras().getString("engagement_notification_payload") != null) {
                            try {
                                data = new JSONObject(intent.getExtras().getString("engagement_notification_payload"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (data != null) {
                                handlePayload(intent.getExtras().getString("engagement_push_notification_data_payload"), data, listener);
                            }

                        } else if (intent.getExtras().getString("engagement_push_notification_data_payload") != null) {
                            handlePayload(intent.getExtras().getString("engagement_push_notification_data_payload"), null, listener);
                        }

                        // getExtras returns a copy, so the keys are also removed from the intent
                        // itself; a second call with the same intent then finds neither key and
                        // shows nothing again.
                        bundle.remove("engagement_push_notification_data_payload");
                        intent.removeExtra("engagement_push_notification_data_payload");
                        bundle.remove("engagement_notification_payload");
                        intent.removeExtra("engagement_notification_payload");
                    } else if (bundle.containsKey("engagement_push_notification_data_payload_in_kill_state") && (bundle.getBundle("engagement_push_notification_data_payload_in_kill_state") != null)) {
                        try {
                            Bundle bundle1 = bundle.getBundle("engagement_push_notification_data_payload_in_kill_state");

                            if (bundle1.containsKey("alert") && bundle1.get("alert") != null && bundle1.getString("alert") != null) {
                                JSONObject feed = new JSONObject(bundle1.getString("alert"));
                                if (feed.has("is_hero_platform") && feed.get("is_hero_platform") != null && feed.getBoolean("is_hero_platform")) {
                                    if (feed.has("is_silent") && feed.get("is_silent") != null && !feed.getBoolean("is_silent")) {
                                        if (feed.has("user_id") && feed.get("user_id") != null && feed.getString("user_id") != null && Prefs.get("user_id", null, EngagementSdk.getInstance().getContext()) != null && feed.getString("user_id").equalsIgnoreCase(Prefs.get("user_id", null, EngagementSdk.getInstance().getContext()))) {

                                            try {
                                                if (feed.has("track_key") && feed.get("track_key") != null && feed.getString("track_key") != null) {
                                                    Prefs.put("track_key", feed.getString("track_key"));
                                                }
                                                Prefs.put("campaign_receive_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // A data URI with a host is sent as a "both" action
                                            // with the full URI string; otherwise the campaign is
                                            // only marked viewed. Both callbacks have empty
                                            // methods.
                                            if (intent != null && intent.getData() != null && intent.getData().getHost() != null && intent.getData().toString() != null) {
                                                CampaignTracker.getInstance().trackAction("both", intent.getData().toString(), new BothCallback(this));
                                            } else {
                                                CampaignTracker.getInstance().markViewed(new DefaultCallback(this));
                                            }

                                        }
                                    } else if (feed.has("is_silent") && feed.get("is_silent") != null && feed.getBoolean("is_silent")) {
                                        // Silent and non-platform bundles are handed over as the
                                        // nested bundle, matching onMapFailure and onMapSuccess in
                                        // routeMessage.
                                        if (callback != null) {
                                            callback.onBundleFailure(bundle1);
                                        }
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onBundleSuccess(bundle1);
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }

    }
}

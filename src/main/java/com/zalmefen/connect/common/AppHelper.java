/*
 * Static helpers shared across screens. They cover live-chat checks that shape help labels and
 * query strings, category-name mapping through CategoryStore and deeplink resources, keyboard
 * hiding, lazily configured image loading, local broadcasts, and logout. Several helpers post work
 * on a new Handler with fixed delays, so they must be called on a thread that has a Looper,
 * normally the main thread. The two logout overloads run the same sequence and differ only in the
 * task posted at the end. displayImage and loadBitmap share one lazily built options object.
 */
package com.zalmefen.connect.common;

import com.zalmefen.connect.utils.SyncTaskThread;

import app.sdk.EngagementSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.ActivityLanding;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

public class AppHelper {

    public static final CharSequence supportPhoneNumber = "+000 0 000 0000";
    /**
     * Built on first use by displayImage or loadBitmap and then reused by both. RGB_565 drops
     * alpha and takes 2 bytes per pixel, and the fade-in lasts 500 ms.
     */
    private static DisplayImageOptions imageOptions = null;
    public static boolean redirectActive = false;

    /**
     * Returns an empty string when live chat is on. With chat disabled it yields "&no_chat=true",
     * ready to append to a URL that already has a query.
     */
    public static String getChatQueryParam() {
        return isLiveChatEnabled() ? "" : getParamSeparator() + "no_chat=" + !isLiveChatEnabled();
    }

    /**
     * Compares category case-insensitively with each deeplink string resource and maps a match to
     * a fixed English label; anything unmatched is returned unchanged. category must be non-null,
     * since equalsIgnoreCase is called on it.
     */
    public static String getCategoryName(Activity context, String category) {

        if (category.equalsIgnoreCase(context.getResources().getString(R.string.beauty_cat_deeplink)))
            return "Body";
        else if (category.equalsIgnoreCase(context.getResources().getString(R.string.food_cat_deeplink)))
            return "Restaurants and Bars";
        else if (category.equalsIgnoreCase(context.getResources().getString(R.string.leisure_cat_deeplink)))
            return "Leisure";
        else if (category.equalsIgnoreCase(context.getResources().getString(R.string.service_cat_deeplink)))
            return "Services";
        else if (category.equalsIgnoreCase(context.getResources().getString(R.string.retail_cat_deeplink)))
            return "Retail";
        else if (category.equalsIgnoreCase(context.getResources().getString(R.string.hotal_cat_deeplink)))
            return "Travel";

        return category;
    }

    public static String decodeValue(String value) {
        return CategoryStore.getAnalyticsCategoryName(value);
    }

    /**
     * The soft keyboard is hidden only when a view in the activity has focus, because its window
     * token is needed; any exception is printed and swallowed.
     */
    public static void hideKeyboard(Activity activity) {

        try {
            View v = activity.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is cast to Activity, so a non-Activity context raises ClassCastException, which
     * the catch prints and swallows, and nothing is hidden.
     */
    public static void hideKeyboard(Context context) {

        try {
            View v = ((Activity) (context)).getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url into imageView asynchronously with the shared options; a null url or view is
     * ignored.
     */
    public static void displayImage(ImageView imageView, String url) {
        if (url == null || imageView == null)
            return;

        if (imageOptions == null)
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    public static void postDelayedPayload(JSONObject object) {
        // HermesUpdateTask runs with the payload about 7 seconds later on the calling thread's
        // Looper.
        new Handler().postDelayed(new HermesUpdateTask(object), 7000);
    }

    public static String getHelpLabel() {
        return isLiveChatEnabled() ? AppClass.getAppContext().getResources().getString(R.string
                .help_live_chat) : AppClass.getAppContext().getResources().getString(R.string.help);
    }

    public static String localizeValue(Activity context, String value) {
        return CategoryStore.getDisplayName(value);
    }

    public static String localizeKey(String key) {
        return CategoryStore.getApiNameFor(key);
    }

    /**
     * Looks up the category's color string in CategoryStore and parses it. A null name, a missing
     * entry or an unparseable value leaves the fixed fallback color.
     */
    public static int parseColor(String name) {

        int color = -11692080;
        try {
            if(name != null) {
                String value = CategoryStore.getCategoryColor(name);
                if(value != null) {
                    color = Color.parseColor(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    public static String getParamSeparator() {
        return "&";
    }

    /**
     * Local broadcasts reach only receivers registered with LocalBroadcastManager in this process.
     */
    public static void sendSavingUpdateBroadcast(Context mContext) {
        Intent intent = new Intent("scb_update_saving_intent");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Logout for a plain Context. When the static type is Activity, the Activity overload below is
     * chosen instead. The two differ only in the finish task.
     */
    public static void logout(Context context) {
        // The analytics and tag events are logged while the session still exists, before
        // clearSession runs.
        AnalyticsEventJsonHandler.logEvent(context, "Preferences", "logout_click", false, null);
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - logout", "App Logout");
        AppPreferences.putString(context, "branch_info_json", null);
        // Starts the sync thread with the application context before the session is cleared, so it
        // does not hold the calling screen.
        runSyncTask();
        UserPreferences.clearSession(AppClass.getAppContext());
        // The current push token is re-sent to the engagement SDK after the session is cleared;
        // any failure there is ignored so logout continues.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            EngagementSdk.getInstance().updateToken(refreshedToken, new NoOpRegisterCallback());
        } catch (Exception ignored) {
        }
        SettingsPreferences.putBoolean("show_purchase_history", false);
        SettingsPreferences.putBoolean("show_cart_button", false);
        // The finish task is posted to run 2 seconds later on the calling thread's Looper, after
        // all the steps above have returned.
        new Handler().postDelayed(new ContextFinishTask(context), 2000L);
    }

    public static void sendSmilesUpdateBroadcast(Context mContext) {
        Intent intent = new Intent("scb_update_smiles_intent");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Same sequence as the Context overload; only the delayed task differs, taking the Activity.
     */
    public static void logout(Activity context) {
        AnalyticsEventJsonHandler.logEvent(context, "Preferences", "logout_click", false, null);
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - logout", "App Logout");
        AppPreferences.putString(context, "branch_info_json", null);
        runSyncTask();
        UserPreferences.clearSession(AppClass.getAppContext());
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            EngagementSdk.getInstance().updateToken(refreshedToken, new NoOpRegisterCallback());
        } catch (Exception ignored) {
        }
        SettingsPreferences.putBoolean("show_purchase_history", false);
        SettingsPreferences.putBoolean("show_cart_button", false);
        new Handler().postDelayed(new ActivityFinishTask(context), 2000L);
    }

    /**
     * Blocks the calling thread until the image is fetched from cache or network and decoded, so
     * it belongs off the main thread. It returns null for a null url or a failed load.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null)
            return null;

        if (imageOptions == null)
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();

        return ImageLoader.getInstance().loadImageSync(url, imageOptions);
    }

    /**
     * A stored preference wins; FeatureFlags.liveChatEnabled is only the default when nothing is
     * stored.
     */
    public static boolean isLiveChatEnabled() {
        return AppPreferences.getBoolean(AppClass.getAppContext(), "is_live_chat_enabled",
                FeatureFlags.liveChatEnabled.booleanValue());
    }

    public static void scheduleDelayedAction() {
        // HermesRegisterTask runs about 2 seconds later on the calling thread's Looper.
        new Handler().postDelayed(new HermesRegisterTask(), 2000);
    }

    private static void runSyncTask() {
        new SyncTaskThread(AppClass.getAppContext(), null, new FilterResetTask()).start();
    }

    public static void openLandingActivity(Context context) {
        // setFlags replaces any existing flags, leaving only the no-animation flag.
        Intent intent = new Intent(context, ActivityLanding.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}

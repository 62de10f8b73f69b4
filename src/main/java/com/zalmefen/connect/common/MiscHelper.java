/*
 * Static helpers for color parsing, store redirection, a time-gated rating prompt,
 * push-notification dialogs, and home-refresh and launcher badge broadcasts. They also cover
 * SSL-error dialogs and image display. Dialog helpers first check that the target activity exists
 * and is not finishing. openPlayStore and handleSslError take that activity from the engagement
 * SDK rather than from a parameter. The two image helpers keep separate lazily built options that
 * differ only in bitmap format.
 */
package com.zalmefen.connect.common;

import app.sdk.EngagementSdk;
import app.dialog.ConfirmDialog3;
import app.dialog.ErrorDialog;
import app.dialog.RateDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.Calendar;
import java.util.List;

import javax.net.ssl.SSLException;

public class MiscHelper {

    /**
     * Built on first use and reused. ARGB_8888 keeps alpha at 4 bytes per pixel, while RGB_565
     * drops it at 2.
     */
    private static DisplayImageOptions argbImageOptions = null;
    private static DisplayImageOptions rgbImageOptions = null;

    /**
     * Prefixes "#" when absent, so "ff0000" becomes "#ff0000" before parsing. A null or
     * unparseable value returns 0, which is fully transparent.
     */
    public static int parseColor(String value) {

        int color = 0;
        try {
            if (value != null) {
                if (!value.contains("#")) {
                    value = "#" + value;
                }
                color = Color.parseColor(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Same parsing as parseColor, but null or unparseable input yields defaultColor instead of 0.
     */
    public static int parseColorOrDefault(String value, int defaultColor) {

        int color = defaultColor;
        try {
            if (value != null) {
                if (!value.contains("#")) {
                    value = "#" + value;
                }
                color = Color.parseColor(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Does nothing unless the SDK has a current activity that is not finishing. It tries the
     * market: scheme first and, when no store app handles it, falls back to the web listing URL; a
     * failure of that second launch is not caught.
     */
    public static void openPlayStore() {
        if (EngagementSdk.getInstance() == null || EngagementSdk.getInstance().getActivityReference() == null
                || EngagementSdk.getInstance().getCurrentActivity().isFinishing()) {
            return;
        }
        final String appPackageName = AppClass.getAppContext().getPackageName();
        try {
            EngagementSdk.getInstance().getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            EngagementSdk.getInstance().getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Goes further only when the user has not rated and no rating dialog is showing. Rating is
     * checked in login values, then in app preferences, and only "true" in any case counts.
     */
    public static void showRatingPrompt(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) return;
            Boolean showHappiness = Boolean.valueOf(UserPreferences.getLoginValue(activity,
                    "is_user_rated"));
            if (!showHappiness) {
                showHappiness = Boolean.valueOf(AppPreferences.getString(activity, "is_user_rated"));
            }
            if (!RateDialog.isNotShowing() || showHappiness) {
                return;
            }

            // The first eligible call, or one finding null or 0 stored, only records the current
            // time and shows nothing. Later calls show the dialog once at least two whole days
            // have passed: integer division turns 47 hours into 1 and shows nothing, while 48
            // hours gives 2 and shows it. The stored time is not rewritten here, so later calls
            // keep measuring from that first record.
            if (AppPreferences.getString(activity, "last_date_time") == null
                    || Long.valueOf(AppPreferences.getString(activity, "last_date_time"))
                    == 0) {
                AppPreferences.putString(activity, "last_date_time", ""
                        + Calendar.getInstance().getTimeInMillis());
            } else {
                // A non-numeric stored value makes Long.valueOf throw NumberFormatException, which
                // the general catch prints.
                long lastDateTimeFeedback = Long.valueOf(AppPreferences.getString(
                        activity, "last_date_time"));
                long currentDateTimeFeedback = Calendar.getInstance().getTimeInMillis();
                long diffDays = (currentDateTimeFeedback - lastDateTimeFeedback) / (24 * 60 * 60 * 1000);
                if (diffDays >= 2) {
                    RateDialog.show(activity);
                }
            }
        } catch (WindowManager.BadTokenException e) {
            // Thrown when the dialog's window token is no longer valid, such as after the
            // activity's window is gone.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog only when the intent extras include a message; a missing title becomes an
     * empty string.
     */
    public static void showNotificationDialog(Activity activity, Intent intent) {

        if (activity == null || activity.isFinishing() || intent == null || intent.getExtras() == null) {
            return;
        }

        String title = "";
        if (intent.getExtras().containsKey("title")) {
            title = intent.getExtras().getString("title");
        }
        String message = null;
        if (intent.getExtras().containsKey("message")) {
            message = intent.getExtras().getString("message");
        }

        if (message != null) {
            try {
                new ConfirmDialog3(activity, message, title).show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendRefreshHomeBroadcast(Context context) {
        Intent intent = new Intent("scb_refresh_home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends a system-wide, not local, badge broadcast naming this app's launcher activity, and
     * sends nothing if none is found. Only receivers that handle this action react.
     */
    public static void updateBadgeCount(Context context, int count) {
        String launcherClassName = getLauncherActivityName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    public static void displayArgbImage(ImageView imageView, String url) {
        if (url == null || imageView == null)
            return;

        if (argbImageOptions == null)
            argbImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();
        ImageLoader.getInstance().displayImage(url, imageView, argbImageOptions);
    }

    /**
     * Acts only for a request whose URL exactly equals the base URL and whose error cause is an
     * SSLException. The dialog's OK opens the store listing through MarketRedirectListener.
     */
    public static void handleSslError(VolleyError error, String providedUrl) {
        if (providedUrl == null || providedUrl.equalsIgnoreCase("") ||
                !providedUrl.equals(ApiConstants.getBaseUrl())) {
            return;
        }
        if (error != null && error.getCause() != null && error.getCause()
                instanceof SSLException) {
            if (EngagementSdk.getInstance() == null || EngagementSdk.getInstance().getActivityReference() == null
                    || EngagementSdk.getInstance().getCurrentActivity().isFinishing()) {
                return;
            }
            ErrorDialog errorDialog = new ErrorDialog(EngagementSdk.getInstance().getCurrentActivity(),
                    AppClass.getAppContext().getResources().getString(R.string.msg_ssl_exception),
                    AppClass.getAppContext().getResources().getDrawable(R.drawable.shape_red_rounded), new
                    MarketRedirectListener());
            errorDialog.showDialog();
        }
    }

    /**
     * Queries every launcher activity on the device and returns the first whose package matches
     * this app's, ignoring case. No match, or a RuntimeException from the package manager, yields
     * null.
     */
    private static String getLauncherActivityName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent addIntent = new Intent(Intent.ACTION_MAIN);
            addIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(addIntent, 0);
            for (ResolveInfo info : launcherActivities) {
                if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    return info.activityInfo.name;
                }
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void scheduleLocationUpdate() {
        // LocationPayloadTask runs about 8 seconds later on the calling thread's Looper, so this
        // must be called on a thread with a Looper.
        new Handler().postDelayed(new LocationPayloadTask(), 8000);
    }

    /**
     * Same as displayArgbImage but with the RGB_565 options.
     */
    public static void displayRgbImage(ImageView imageView, String url) {
        if (url == null || imageView == null)
            return;

        if (rgbImageOptions == null)
            rgbImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();
        ImageLoader.getInstance().displayImage(url, imageView, rgbImageOptions);
    }
}

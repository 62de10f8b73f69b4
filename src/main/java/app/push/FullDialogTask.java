/*
 * UI-thread task posted by NotificationHandler.showFullDialog for a "banner" message; run
 * constructs a BannerDialog with the in-app view link, the "full" position string and the
 * auto-close flag.
 */
package app.push;

import android.app.Activity;

import com.quavalio.UIViews.BannerDialog;

class FullDialogTask implements Runnable {
    final NotificationHandler handler;
    final Activity activity;
    final boolean autoClose;
    final String link;

    FullDialogTask(NotificationHandler handler, Activity activity, String link, boolean autoClose) {
        this.handler = handler;
        this.activity = activity;
        this.link = link;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        new BannerDialog(activity, link, "full", autoClose);
    }
}

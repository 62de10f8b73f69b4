/*
 * UI-thread task posted by NotificationHandler.showFullScreenView for a "full screen" message; run
 * constructs a FullScreenDialog with the in-app view link, "full" and the auto-close flag.
 */
package app.push;

import android.app.Activity;

import com.quavalio.UIViews.FullScreenDialog;

class FullViewTask implements Runnable {
    final NotificationHandler handler;
    final Activity activity;
    final boolean autoClose;
    final String link;

    FullViewTask(NotificationHandler handler, Activity activity, String link, boolean autoClose) {
        this.handler = handler;
        this.activity = activity;
        this.link = link;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        new FullScreenDialog(activity, link, "full", autoClose);
    }
}

/*
 * UI-thread task posted by NotificationHandler.showMiddleView for a "dialogue" message in the
 * middle position; run constructs a MiddleDialog with the link, "middle" and the auto-close flag.
 */
package app.push;

import android.app.Activity;

import com.quavalio.UIViews.MiddleDialog;

class MiddleViewTask implements Runnable {
    final NotificationHandler handler;
    final Activity activity;
    final boolean autoClose;
    final String link;

    MiddleViewTask(NotificationHandler handler, Activity activity, String link, boolean autoClose) {
        this.handler = handler;
        this.activity = activity;
        this.link = link;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        new MiddleDialog(activity, link, "middle", autoClose);
    }
}

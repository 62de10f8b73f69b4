/*
 * UI-thread task posted by NotificationHandler.showBottomView for a "dialogue" message at the
 * bottom; run constructs a BottomDialog with the link, "bottom" and the auto-close flag.
 */
package app.push;

import android.app.Activity;

import com.quavalio.UIViews.BottomDialog;

class BottomViewTask implements Runnable {
    final NotificationHandler handler;
    final Activity activity;
    final boolean autoClose;
    final String link;

    BottomViewTask(NotificationHandler handler, Activity activity, String link, boolean autoClose) {
        this.handler = handler;
        this.activity = activity;
        this.link = link;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        new BottomDialog(activity, link, "bottom", autoClose);
    }
}

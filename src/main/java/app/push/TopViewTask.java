/*
 * UI-thread task posted by NotificationHandler.showTopView for a "dialogue" message positioned at
 * the top; run constructs a ModalDialog with the link, "top" and the auto-close flag.
 */
package app.push;

import android.app.Activity;

import com.quavalio.UIViews.ModalDialog;

class TopViewTask implements Runnable {
    final NotificationHandler handler;
    final Activity activity;
    final boolean autoClose;
    final String link;

    TopViewTask(NotificationHandler handler, Activity activity, String link, boolean autoClose) {
        this.handler = handler;
        this.activity = activity;
        this.link = link;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        new ModalDialog(activity, link, "top", autoClose);
    }
}

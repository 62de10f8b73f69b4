/*
 * Handles the share button of BadgeInfo dialogs: it dismisses the manager's current dialog, then
 * passes the captured badge to shareListener if one is set.
 */
package app.gamification.badge.dialog;

import android.view.View;

import app.core.model.badge.BadgeInfo;

class BadgeShareClickListener implements View.OnClickListener {
    final BadgeDialogManager manager;
    final BadgeInfo badge;

    BadgeShareClickListener(BadgeDialogManager manager, BadgeInfo badge) {
        this.manager = manager;
        this.badge = badge;
    }

    @Override
    public void onClick(View view) {

        // The dismiss runs first, so the listener carries out the share with the dialog already
        // gone.
        manager.badgeDialog.dismiss();
        if (manager.shareListener != null) {

            manager.shareListener.onShare(badge);
        }
    }
}

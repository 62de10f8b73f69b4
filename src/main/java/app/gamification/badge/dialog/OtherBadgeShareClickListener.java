/*
 * Share-button handler for Badge dialogs: it dismisses the manager's current dialog and, when
 * otherShareListener is set, passes it the captured Badge, which MyBadgesFragment turns into a
 * share.
 */
package app.gamification.badge.dialog;

import android.view.View;

import app.ui.feature.gamification.model.Badge;

class OtherBadgeShareClickListener implements View.OnClickListener {
    final BadgeDialogManager manager;
    final Badge badge;

    OtherBadgeShareClickListener(BadgeDialogManager manager, Badge badge) {
        this.manager = manager;
        this.badge = badge;
    }

    @Override
    public void onClick(View view) {

        manager.badgeDialog.dismiss();
        if (manager.otherShareListener != null) {
            manager.otherShareListener.onOtherShare(badge);
        }
    }
}

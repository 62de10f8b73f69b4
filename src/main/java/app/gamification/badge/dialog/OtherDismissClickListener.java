/*
 * Close-icon handler for Badge dialogs; it dismisses the dialog the manager holds at click time,
 * not one captured when the listener was made.
 */
package app.gamification.badge.dialog;

import android.view.View;

class OtherDismissClickListener implements View.OnClickListener {
    final BadgeDialogManager manager;

    OtherDismissClickListener(BadgeDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {

        manager.badgeDialog.dismiss();
    }
}

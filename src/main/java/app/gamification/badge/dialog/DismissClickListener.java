/*
 * Closes whichever dialog the manager holds when the close icon is tapped; it keeps no dialog
 * reference of its own.
 */
package app.gamification.badge.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BadgeDialogManager manager;

    DismissClickListener(BadgeDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {

        manager.badgeDialog.dismiss();
    }
}

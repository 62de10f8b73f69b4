/*
 * Opens the badge dialog when a row of the badge list is tapped, using the fragment's badges list
 * and the singleton manager; a tap on a locked badge does nothing.
 */
package app.gamification.badge.list;

import android.view.View;
import android.widget.AdapterView;

import app.gamification.badge.dialog.BadgeDialogManager;

class BadgeItemClickListener implements AdapterView.OnItemClickListener {
    final MyBadgesFragment fragment;

    BadgeItemClickListener(MyBadgesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(
        AdapterView<?> adapterView,
        View view,
        int index,
        long id) {

      try {
        // Always true, so the dialog shows its congratulation text; the last argument asks for
        // sharing.
        boolean showInformation = true;
        if (fragment.badges != null && fragment.badges.size() > 0) {

          // The tap position indexes the fragment's list directly, so that list must be in the
          // same order as the rows the adapter shows.
          if (!fragment.badges.get(index).isLocked()) {

            BadgeDialogManager dialogManager = BadgeDialogManager.getInstance();

            dialogManager
                .showBadgeDialog(fragment.badges.get(index), fragment.getActivity(), showInformation,
                    true);
          }
        }
      } catch (Exception e) {
        // Any failure, such as a position outside the list, is printed and the tap is ignored.
        e.printStackTrace();
      }
    }
}

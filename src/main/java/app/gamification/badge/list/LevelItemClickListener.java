/*
 * Opens the badge dialog for a tapped level, but only when that level is the user's current level.
 */
package app.gamification.badge.list;

import android.view.View;
import android.widget.AdapterView;

import app.gamification.badge.dialog.BadgeDialogManager;

class LevelItemClickListener implements AdapterView.OnItemClickListener {
    final MyLevelFragment levelFragment;

    LevelItemClickListener(MyLevelFragment levelFragment) {
        this.levelFragment = levelFragment;
    }

    @Override
    public void onItemClick(
        AdapterView<?> adapterView,
        View view,
        int position,
        long l) {

        try {
            if (levelFragment.levels != null && levelFragment.levels.size() > 0){
                // Both values come as text. A non-numeric value throws NumberFormatException,
                // which the catch below prints before dropping the tap.
                int currentLevel = Integer.parseInt(levelFragment.levels.get(position).getCurrentLevel());
                int levelIndex = Integer.parseInt(levelFragment.levels.get(position).getLevelIndex());

                // Example: current level "3" at index "3" gives 0 and opens the dialog; "4" and
                // "3" give 1 and nothing happens.
                if((currentLevel - levelIndex) == 0){

                    BadgeDialogManager dialogManager = BadgeDialogManager.getInstance();

                    // Both the congratulation text and sharing are requested.
                    dialogManager
                        .showBadgeDialog(levelFragment.levels.get(position), levelFragment.getActivity(), true,
                            true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

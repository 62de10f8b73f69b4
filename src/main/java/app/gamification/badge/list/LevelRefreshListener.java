/*
 * Pull-to-refresh on the level list calls fetchLevels with false, in the same way the badge list
 * calls loadBadges.
 */
package app.gamification.badge.list;

import android.support.v4.widget.SwipeRefreshLayout;

class LevelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyLevelFragment levelFragment;

    LevelRefreshListener(MyLevelFragment levelFragment) {
        this.levelFragment = levelFragment;
    }

    @Override
    public void onRefresh() {
        levelFragment.fetchLevels(false);
    }
}

/*
 * Load callback for the level request. On failure it hides the level fragment's progress bar;
 * refreshing keeps the flag given by the caller.
 */
package app.gamification.badge.list;

import android.view.View;

import app.core.callback.LoadCallback;

class LevelLoadCallback extends LoadCallback {
    final MyLevelFragment levelFragment;
    final boolean refreshing;

    LevelLoadCallback(MyLevelFragment levelFragment, boolean refreshing) {
        this.levelFragment = levelFragment;
        this.refreshing = refreshing;
    }

    @Override
    public void onLoadFailed(String message) {
        levelFragment.progressBar.setVisibility(View.GONE);
    }
}

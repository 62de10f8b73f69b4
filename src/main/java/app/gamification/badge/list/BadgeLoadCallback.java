/*
 * Load callback for the badge request: on failure it hides the fragment's progress bar, and
 * refreshing holds the flag that was passed to loadBadges.
 */
package app.gamification.badge.list;

import android.view.View;

import app.core.callback.LoadCallback;

class BadgeLoadCallback extends LoadCallback {
    final MyBadgesFragment fragment;
    final boolean refreshing;

    BadgeLoadCallback(MyBadgesFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void onLoadFailed(String message) {

        fragment.progressBar.setVisibility(View.GONE);
    }
}

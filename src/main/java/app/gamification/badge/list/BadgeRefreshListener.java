/*
 * Reloads badges when the user pulls the list down, passing false as the refreshing flag;
 * showBadges later stops the spinner.
 */
package app.gamification.badge.list;

import android.support.v4.widget.SwipeRefreshLayout;

class BadgeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyBadgesFragment fragment;

    BadgeRefreshListener(MyBadgesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        fragment.loadBadges(false);
    }
}

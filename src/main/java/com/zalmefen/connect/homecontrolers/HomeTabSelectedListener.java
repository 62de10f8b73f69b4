/*
 * Routes tab selection to activity screens by parsing each tab's tag to an int and comparing it
 * with the tab ids; reselecting the first tab clears the back stack.
 */
package com.zalmefen.connect.homecontrolers;

import android.support.design.widget.TabLayout;

import com.zalmefen.scbentertainer.R;

/**
 * Maps tab tags, which hold view ids as strings, to screens. Notifications, favourites and profile
 * open only when ensureLoggedIn returns true.
 */
class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final HomeFragmentActivity activity;

    HomeTabSelectedListener(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null && tab.getTag() != null) {
            // Integer.valueOf parses the tag string, so a non-numeric tag throws
            // NumberFormatException; a tag that matches no id does nothing.
            if (Integer.valueOf(tab.getTag().toString()) == R.id.tab_home) {
                activity.showHome();
            } else if (Integer.valueOf(tab.getTag().toString()) == R.id.tab_notification) {
                if (activity.ensureLoggedIn()) {
                    activity.openNotifications(0);
                }
            } else if (Integer.valueOf(tab.getTag().toString()) == R.id.tab_favourite) {
                if (activity.ensureLoggedIn()) {
                    activity.openFavourites();
                }
            } else if (Integer.valueOf(tab.getTag().toString()) == R.id.tab_profile) {
                if (activity.ensureLoggedIn()) {
                    activity.openProfile(-1);
                }
            } else if (Integer.valueOf(tab.getTag().toString()) == R.id.tab_products) {
                // Products need no login and are opened with a null argument.
                activity.openProduct(null);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // This goes by position, not tag, so whichever tab sits first gets this behaviour; unlike
        // onTabSelected, there is no null check on tab.
        if (tab.getPosition() == 0) {
            activity.clearBackStackNow();
        }
    }
}

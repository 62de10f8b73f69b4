/*
 * Runnable that shows the activity's current fragment again, using its class name as the tag, or
 * falls back to showCurrentOrHome when there is no current fragment.
 */
package com.zalmefen.connect.homecontrolers;

import android.support.v4.app.Fragment;

class ShowCurrentFragmentTask implements Runnable {
    final HomeFragmentActivity activity;

    ShowCurrentFragmentTask(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fragment fragment = activity.getCurrentFragment();
        if (fragment != null) {
            activity.showFragment(fragment, fragment.getClass().getName(), true);
        } else {
            activity.showCurrentOrHome();
        }
    }
}

/*
 * Back-stack change listener tied to the home activity; its callback takes no action when the back
 * stack changes.
 */
package com.zalmefen.connect.homecontrolers;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final HomeFragmentActivity activity;

    BackStackListener(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
    }
}

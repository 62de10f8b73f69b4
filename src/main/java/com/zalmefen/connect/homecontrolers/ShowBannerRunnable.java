/*
 * Brings the activity's tab layout back into view by animating its vertical offset to zero along a
 * decelerating curve, while ShowViewListener keeps it visible during the animation.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ShowBannerRunnable implements Runnable {
    final HomeFragmentActivity activity;
    ShowBannerRunnable(HomeFragmentActivity a){this.activity=a;}
    @Override
    public void run() {
        try {
            // The layout is made visible before animating because a GONE view would not show the
            // slide. The catch path simply shows it without animation.
            activity.tabLayout.setVisibility(View.VISIBLE);
            activity.tabLayout.animate()
                    .translationY(0)
                    .setListener(new ShowViewListener(this))
                    .setInterpolator(new DecelerateInterpolator(2));
        } catch (NoSuchMethodError e) {
            activity.tabLayout.setVisibility(View.VISIBLE);
        }
    }
}

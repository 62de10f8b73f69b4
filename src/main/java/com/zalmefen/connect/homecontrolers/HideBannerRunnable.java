/*
 * Slides the activity's tab layout down by its own height along an accelerating curve, and leaves
 * HideViewAnimatorListener to react to the animation's events.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

class HideBannerRunnable implements Runnable {
    final HomeFragmentActivity activity;
    HideBannerRunnable(HomeFragmentActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        try {
            // The offset uses the current measured height, so a layout that has not yet been laid
            // out (height 0) does not move.
            activity.tabLayout.animate()
                    .translationY(activity.tabLayout.getHeight())
                    .setListener(new HideViewAnimatorListener(this))
                    .setInterpolator(new AccelerateInterpolator(2f));
        } catch (NoSuchMethodError e) {
            // If the animation API is missing at run time, the layout is hidden at once without
            // animating.
            activity.tabLayout.setVisibility(View.GONE);
        }
    }
}

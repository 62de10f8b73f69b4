package com.zalmefen.connect.homecontrolers;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the activity's tab bar when the animation ends or is cancelled, so the view ends up
 * gone either way.
 */
class HideViewAnimatorListener implements Animator.AnimatorListener {
    final HideBannerRunnable parent;

    HideViewAnimatorListener(HideBannerRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.activity.tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        parent.activity.tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

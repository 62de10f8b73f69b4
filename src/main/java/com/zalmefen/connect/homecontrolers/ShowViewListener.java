/*
 * Keeps the tab layout of the ShowBannerRunnable's activity visible at the start, end or
 * cancellation of the show animation, so a cancelled slide still leaves it shown. Repeats are
 * ignored.
 */
package com.zalmefen.connect.homecontrolers;

import android.animation.Animator;
import android.view.View;

class ShowViewListener implements Animator.AnimatorListener {
    final ShowBannerRunnable owner;
    ShowViewListener(ShowBannerRunnable o) {
        this.owner = o;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        owner.activity.tabLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.activity.tabLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationRepeat(Animator animation) {}
    @Override
    public void onAnimationCancel(Animator animation) {
        owner.activity.tabLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * At the end of the toolbar fade, sets the toolbar VISIBLE; the other animator callbacks keep the
 * adapter's empty defaults.
 */
package com.zalmefen.connect.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInAnimationListener extends AnimatorListenerAdapter {
    final ActivityOutletMap activity;

    FadeInAnimationListener(ActivityOutletMap activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.toolbar.setVisibility(View.VISIBLE);
    }
}

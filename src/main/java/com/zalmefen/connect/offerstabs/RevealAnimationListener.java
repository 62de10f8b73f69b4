/*
 * Completes MapReadyHandler's circular reveal: when the animation ends, it re-enables the map
 * toggle and hides the offers pager that stayed visible underneath.
 */
package com.zalmefen.connect.offerstabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RevealAnimationListener extends AnimatorListenerAdapter {
    final MapReadyHandler owner;

    RevealAnimationListener(final MapReadyHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        owner.fragment.mapToggle.setEnabled(true);
        owner.fragment.viewPager.setVisibility(View.GONE);
    }
}

/*
 * When the panel animation ends, re-enables the map toggle and removes the map fragment from the
 * host OffersTabFragment before the base class finishes.
 */
package com.zalmefen.connect.offerstabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelAnimationListener extends AnimatorListenerAdapter {
    final OffersTabFragment fragment;

    PanelAnimationListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fragment.mapToggle.setEnabled(true);
        this.fragment.removeMapFragment();
        super.onAnimationEnd(animation);
    }
}

/*
 * Smoothly scrolls the redemption dialog's scroll view to a vertical offset taken from the d_25
 * dimension resource, converted to pixels for the current screen density.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.scbentertainer.R;

class ScrollRunnable implements Runnable {
        
        final RedemptionDialog fragment;

        ScrollRunnable(RedemptionDialog dialog) {
            fragment = dialog;
        }

        @Override
        public void run() {
            fragment.scrollView.smoothScrollTo(0, fragment.activity.getResources().getDimensionPixelSize(R
                    .dimen
                    .d_25));
        }
    }

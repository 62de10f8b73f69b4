/*
 * Syncs the redemption dialog's PIN indicator with the number of characters currently in its PIN
 * input.
 */
package com.zalmefen.connect.offerstabs;

class ScrollProgressRunnable implements Runnable {
        
        final RedemptionDialog fragment;

        ScrollProgressRunnable(RedemptionDialog dialog) {
            fragment = dialog;
        }

        @Override
        public void run() {
            fragment.pinCodeView.setPinLength(fragment.pinInput.length());
        }
    }

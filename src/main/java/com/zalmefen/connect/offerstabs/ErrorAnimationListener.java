/*
 * Drives the invalid-PIN animation of a redemption dialog. While the animation plays, the dialog's
 * keyboard is disabled. When it ends, the keyboard is re-enabled, the entered PIN is cleared and
 * any message given is shown in an error dialog.
 */
package com.zalmefen.connect.offerstabs;

import android.view.animation.Animation;

import app.dialog.ErrorDialog;

class ErrorAnimationListener implements Animation.AnimationListener {
        
        final RedemptionDialog fragment;
        final String message;

        ErrorAnimationListener(RedemptionDialog dialog, String message) {
            fragment = dialog;
            this.message = message;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.keyboardView.setEnabled(true);
            fragment.resetPin();
            if (message != null) {
                ErrorDialog dialog = new ErrorDialog(fragment.getContext(), message);
                dialog.show();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The keyboard stays disabled until onAnimationEnd, so no keys are accepted while the
            // animation runs.
            fragment.keyboardView.setEnabled(false);
        }

    }

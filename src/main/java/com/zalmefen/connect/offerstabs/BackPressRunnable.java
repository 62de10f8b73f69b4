/*
 * Runs the container activity's back-press handling as a Runnable, so the call can be posted to
 * run later; any exception it throws is printed and swallowed.
 */
package com.zalmefen.connect.offerstabs;

class BackPressRunnable implements Runnable {
        final ActivityMerchentDetailContainer container;

        BackPressRunnable(ActivityMerchentDetailContainer container) {
            this.container = container;
        }

        @Override
        public void run() {

            try {
                container.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

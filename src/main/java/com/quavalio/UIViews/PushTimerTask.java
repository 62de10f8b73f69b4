package com.quavalio.UIViews;

import java.util.TimerTask;

/**
 * TimerTask used to dismiss the push view
 */
class PushTimerTask extends TimerTask {

    final PushDialog dialog;

    PushTimerTask(PushDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs once on the Timer's own thread when the scheduled delay ends.
     */
    @Override
    public void run() {
        // Dismiss the dialog
        dialog.dismiss();
    }
}

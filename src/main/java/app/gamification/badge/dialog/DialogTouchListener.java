/*
 * Feeds each touch on the badge dialog's gesture view to that dialog's gesture detector, so that a
 * vertical fling can close it.
 */
package app.gamification.badge.dialog;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
    final BadgeDialogManager.BadgeDialog dialog;

    DialogTouchListener(BadgeDialogManager.BadgeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's result, which tells the view whether the touch was consumed.
        return dialog.gestureDetector.onTouchEvent(motionEvent)
                ? true
                : false;
    }
}

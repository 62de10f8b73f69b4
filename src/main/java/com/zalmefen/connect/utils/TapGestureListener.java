/*
 * Lets RecyclerItemClickListener detect taps: only onSingleTapUp returns true, so the detector
 * reports true when a single tap is lifted.
 */
package com.zalmefen.connect.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener owner;

    TapGestureListener(RecyclerItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}

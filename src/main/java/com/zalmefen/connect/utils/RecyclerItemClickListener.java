/*
 * Turns single taps on RecyclerView rows into onItemClick calls. Touches reaching
 * onInterceptTouchEvent are fed to a GestureDetector whose TapGestureListener reports true only
 * for a single tap-up. The row under that touch is then passed on with its adapter position.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector =
                new GestureDetector(context, new TapGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuit evaluation, touches outside any row, or made while there is no
        // listener, never reach the detector.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION, which is -1, when the row's adapter
            // position is not known.
            listener.onItemClick(child, rv.getChildAdapterPosition(child), rv);
        }
        // Returning false never claims the gesture, so scrolling and child clicks keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RecyclerView recyclerView);
    }

}

package com.zalmefen.connect.offerstabs;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;

import host.Phone;

/**
 * Taps a list row as a finger does. The app's lists take row taps through a touch listener
 * (RecyclerItemClickListener), which a plain performClick on the row never reaches.
 */
final class Rows {
    private Rows() {
    }

    static void tap(Phone phone, String listId, int position) {
        View view = phone.find(listId);
        RecyclerView list = view instanceof PullZoomRecyclerView ? ((PullZoomRecyclerView) view).getRecyclerView() : (RecyclerView) view;
        list.scrollToPosition(position);
        phone.settle(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle(5000);
    }
}

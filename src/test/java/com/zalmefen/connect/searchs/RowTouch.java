package com.zalmefen.connect.searchs;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import host.Phone;

/** A finger tap on a list row, for lists that answer touches (RecyclerItemClickListener), not clicks. */
public final class RowTouch {
    private RowTouch() {
    }

    public static void tap(Phone phone, String listId, int position) {
        RecyclerView list = (RecyclerView) phone.find(listId);
        list.scrollToPosition(position);
        phone.settle(200);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle(5000);
    }
}

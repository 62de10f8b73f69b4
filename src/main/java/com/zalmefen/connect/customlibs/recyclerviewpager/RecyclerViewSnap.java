/*
 * Treats the items as pages and reports each change of the current page. When scrolling comes to
 * rest, onScrollStateChanged asks findCenterPosition for the attached child whose centre is
 * closest to the middle of the view along the scroll axis. If that adapter position differs from
 * currentPosition, it is stored and every listener gets the old and new positions. The axis is
 * horizontal only when the layout manager scrolls horizontally; a vertical or missing layout
 * manager uses heights.
 */
package com.zalmefen.connect.customlibs.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose items are pages. When a scroll comes to rest, the item nearest the middle is
 * the current page, and the listeners hear of every change of it.
 */
public class RecyclerViewSnap extends RecyclerView {

    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();
    /**
     * Starts at 0, so if the first rest lands on item 0, no change is reported.
     */
    private int currentPosition = 0;

    public RecyclerViewSnap(Context context) {
        super(context);
    }

    public RecyclerViewSnap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewSnap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (listener != null) {
            pageListeners.add(listener);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        int position = findCenterPosition();
        if (position != NO_POSITION && position != currentPosition) {
            int oldPosition = currentPosition;
            currentPosition = position;
            // Iterating over a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnPageChangedListener listener : new ArrayList<>(pageListeners)) {
                listener.onPageChanged(oldPosition, position);
            }
        }
    }

    private int findCenterPosition() {
        boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
        // Measured against the full view size, with padding not subtracted; a width of 1080 gives
        // a centre of 540.
        int center = horizontal ? getWidth() / 2 : getHeight() / 2;
        int bestPosition = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            // The strict comparison keeps the earlier child on a tie: with centres at 300 and 780
            // against 540, both are 240 away and the first child wins. With no children the result
            // stays NO_POSITION, and the caller then ignores it.
            if (distance < bestDistance) {
                bestDistance = distance;
                bestPosition = getChildAdapterPosition(child);
            }
        }
        return bestPosition;
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}

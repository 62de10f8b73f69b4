/*
 * Works in two steps within RecyclerView's snapping: findSnapView picks the item to align, and
 * calculateDistanceToFinalSnap returns how far to scroll so that item's decorated edge meets the
 * list's padded edge. The constructor reduces the gravity to one flag, snapToEnd, which every
 * later choice reads. OrientationHelper objects are cached per axis and rebuilt only when a
 * different layout manager is passed in.
 */
package com.zalmefen.connect.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps the item nearest to one edge of the list to that edge when a scroll ends: the start edge
 * for Gravity.START, LEFT or TOP, the end edge for Gravity.END, RIGHT or BOTTOM.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final boolean snapToEnd;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity) {
        // Any other gravity, including CENTER, falls back to snapping at the start.
        snapToEnd = gravity == Gravity.END || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // An axis the manager cannot scroll keeps 0, so only the scrolling axis moves.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToEdge(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToEdge(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    private int distanceToEdge(View targetView, OrientationHelper helper) {
        if (snapToEnd) {
            // Example: a decorated end at 1080 and an end after padding at 1040 give 40, a 40
            // pixel forward scroll that lines the two ends up.
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Non-linear managers get LinearSnapHelper's own choice, the view nearest the center.
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        // A manager that scrolls both ways is treated as horizontal.
        OrientationHelper helper = manager.canScrollHorizontally()
                ? getHorizontalHelper(manager) : getVerticalHelper(manager);
        return snapToEnd ? findEndView(manager, helper) : findStartView(manager, helper);
    }

    /**
     * The first visible item, or the next one when less than half of it shows. Once the last item
     * is fully in view nothing snaps, so the list can rest at its end.
     */
    private View findStartView(LinearLayoutManager manager, OrientationHelper helper) {
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION
                || manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        View child = manager.findViewByPosition(first);
        if (child == null) {
            return null;
        }
        // Example: an item 200 pixels long whose end lies 120 past the padded start shows 120,
        // which is at least 200 / 2 = 100, so it snaps. At 80 it would not, and the next item is
        // chosen instead.
        int shown = helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
        if (shown >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        // Null when the next item is not laid out, which leaves the list where it stopped.
        return manager.findViewByPosition(first + 1);
    }

    /**
     * Mirror of findStartView for the end edge.
     */
    private View findEndView(LinearLayoutManager manager, OrientationHelper helper) {
        int last = manager.findLastVisibleItemPosition();
        // Mirrors the start case: when the first item is fully visible, nothing snaps.
        if (last == RecyclerView.NO_POSITION || manager.findFirstCompletelyVisibleItemPosition() == 0) {
            return null;
        }
        View child = manager.findViewByPosition(last);
        if (child == null) {
            return null;
        }
        int shown = helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (shown >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return manager.findViewByPosition(last - 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // A helper is tied to the manager it was built for, so a new manager needs a new helper.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}

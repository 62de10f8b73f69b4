/*
 * Divides the items of a horizontal list. For each item that has a divider, setItemOffsets keeps
 * size pixels free to its right. setDividerBounds fills a strip of that width just past the
 * child's right margin, spanning the child's own top to bottom.
 */
package com.zalmefen.connect.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical line to the right of each item, for horizontal lists.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    @Override
    protected void setDividerBounds(Rect bounds, View child, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: a right edge of 300, a margin of 4, no translation and a size of 1 give a strip
        // from 304 to 305; translationX makes the line follow an item as it moves.
        int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
        bounds.set(left, child.getTop(), left + size, child.getBottom());
    }

    /**
     * Fixes the builder type, so the chained color and sizeResId calls return this Builder and
     * build can follow them.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}

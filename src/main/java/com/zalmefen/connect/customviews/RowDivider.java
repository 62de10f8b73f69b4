/*
 * Divides the rows of a vertical list. For each item that has a divider, setItemOffsets keeps size
 * pixels free below it. setDividerBounds fills a strip of that height across the parent's width,
 * less the parent's padding, directly under the child's bottom margin.
 */
package com.zalmefen.connect.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal line below each item, for vertical lists. ItemDividerDecoration is its builder.
 */
public class RowDivider extends FlexibleDividerDecoration {

    protected RowDivider(ItemDividerDecoration builder) {
        super(builder);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected void setDividerBounds(Rect bounds, View child, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Adding translationY makes the line follow an item while it moves. Example: a bottom of
        // 200, a margin of 8, no translation and a size of 2 fill rows 208 to 210.
        int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
        bounds.set(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
    }

    public static class ItemDividerDecoration extends FlexibleDividerDecoration.Builder<ItemDividerDecoration> {
        public ItemDividerDecoration(Context context) {
            super(context);
        }

        public RowDivider build() {
            return new RowDivider(this);
        }
    }
}

package com.zalmefen.connect.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers: a line of one colour and size after every item but the last. The
 * subclasses decide whether the line runs beside the items (columns) or below them (rows).
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final int size;

    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
    }

    /**
     * Space kept after an item, and the rectangle its divider fills.
     */
    protected abstract void setItemOffsets(Rect outRect);

    protected abstract void setDividerBounds(Rect bounds, View child, RecyclerView parent);

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setItemOffsets(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A transparent colour leaves the space empty and skips drawing.
        if (paint.getAlpha() == 0) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                setDividerBounds(bounds, child, parent);
                c.drawRect(bounds, paint);
            }
        }
    }

    /**
     * Chainable settings shared by the divider builders; T is the concrete builder.
     */
    public static class Builder<T extends Builder> {
        protected final Context context;
        int color;
        int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            this.size = context.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }

        protected T size(int size) {
            this.size = size;
            return (T) this;
        }
    }
}

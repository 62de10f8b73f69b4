/*
 * Draws a centred row of dots, one per adapter page of a bound ViewPager, with the current page's
 * dot filled. setViewPager must be called first. It registers this view as the pager's listener
 * and reads the starting page. Until then the count is zero, nothing draws, and setCurrentItem
 * throws. A page selection updates currentPage and redraws, and every callback is passed on to the
 * listener from setOnPageChangeListener. All sizes derive from a single 4dp radius.
 */
package com.zalmefen.connect.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, with the current page's dot filled. The indicator
 * takes the pager's page change listener slot and passes every callback on to the listener set
 * with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4dp, so 8px on a density-2 screen.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        // Default colours are an opaque grey for the selected dot and a translucent grey for the
        // others.
        this(context, attrs, defStyle, 0xFF555555, 0x55555555);
    }

    /**
     * Protected so subclasses such as CirclePageIndicatorWhite can pass their own colours.
     */
    protected CirclePageIndicator(Context context, AttributeSet attrs, int defStyle, int selectedColor, int pageColor) {
        super(context, attrs, defStyle);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        selectedPaint.setColor(selectedColor);
        pagePaint.setColor(pageColor);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already on the pager. A caller's own listener must be set
        // through setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        // Layout is requested because the new pager's page count sets the measured width.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots are one diameter apart: each takes three radii of width.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 3 * radius + 1);
        // Height is one diameter plus padding. The +1 in both sizes stops the int cast from
        // cutting off a fractional pixel; radius 8 gives 17 plus padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row, offset by half a step so each dot sits mid-slot. With width 200, no
        // padding, radius 8 and 5 dots: (200 - 120) / 2 + 12 = 52, giving centres 52, 76, 100, 124
        // and 148.
        float startX = getPaddingLeft() + (contentWidth - count * step) / 2 + step / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before invalidate so the next draw fills the new dot.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

/*
 * Draws a circular progress ring: a full background oval plus an arc whose sweep follows progress.
 * Attributes from the layout set the stroke width, colors and range in the constructor. onMeasure
 * forces a square size and computes the bounds that onDraw needs, so drawing relies on measurement
 * having run first. Each setter updates its field and paints, then invalidates the view, and also
 * requests layout when the size may change.
 */
package com.zalmefen.connect.gamification.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zalmefen.scbentertainer.Styleables;

public class CircleProgressBar extends View {

    private float strokeWidth = 4f;

    private float progress = 0;

    private int min = 0;
    private int max = 100;

    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
     */
    private int startAngle = -90;
    private int backgroundColor;
    private int color;
    private RectF bounds;
    private Paint progressPaint;
    private Paint backgroundPaint;

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        bounds = new RectF();

        // Each read passes the current field value as its default, so an attribute missing from
        // the layout keeps that value; the colors then stay 0, which is fully transparent.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleables.CircleProgressBar, 0, 0);
        try {
            strokeWidth = array.getDimension(3, strokeWidth);
            progress = array.getFloat(2, progress);
            color = array.getInt(4, color);
            backgroundColor = array.getInt(5, backgroundColor);
            min = array.getInt(1, min);
            max = array.getInt(0, max);
        } finally {
            // Recycling inside finally returns the array even if one of the reads throws.
            array.recycle();
        }

        // The paints are built after the attributes are read, so they take the layout values; the
        // stroke style draws a ring rather than a filled disc.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // ----- draw background
        canvas.drawOval(bounds, backgroundPaint);

        // ----- draw progress
        float angle = 360 * progress / max;
        // The sweep is progress as a share of max: progress 25 with max 100 gives 90 degrees,
        // clockwise from the top. With useCenter false only the arc's stroke is drawn, not a pie
        // wedge.
        final boolean useCenter = false;
        canvas.drawArc(bounds, startAngle, angle, useCenter, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side length is the smaller of the two default sizes, and the view is measured as
        // that square.
        int minh = getSuggestedMinimumHeight();
        int w = getDefaultSize(minh, heightMeasureSpec);
        int minw = getSuggestedMinimumWidth();
        int h = getDefaultSize(minw, widthMeasureSpec);
        int min = Math.min(w, h);

        setMeasuredDimension(min, min);

        // The stroke is centred on its path, so the bounds are inset by half its width to keep the
        // stroke inside the view: a 200px side with stroke 4 gives bounds from 2 to 198.
        float border = 0 + strokeWidth / 2;
        bounds.set(
                border,
                border,
                min - strokeWidth / 2,
                min - strokeWidth / 2
        );
    }

    public void setColor(int color) {
        this.color = color;

        backgroundPaint.setColor(backgroundColor);
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * max is the divisor in onDraw, so changing it only needs a redraw, not a new layout.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // ObjectAnimator finds setProgress(float) through the name "progress", and since only the
        // end value is given, it reads the start value through getProgress. Each frame calls
        // setProgress, which invalidates, so the ring sweeps from its current value to the target
        // over 1500 ms and slows near the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * The stroke width sets the bounds inset in onMeasure, so requestLayout is needed for the
     * bounds to be recomputed.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();
    }
}

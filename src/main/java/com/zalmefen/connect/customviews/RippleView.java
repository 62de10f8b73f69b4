/*
 * Draws a circle that grows from the touch point over the children. On a down touch while enabled,
 * startRipple cancels any running ripple and animates the radius from 0 to the distance to the
 * farthest corner over RIPPLE_DURATION milliseconds. Each update stores the radius and
 * invalidates, and dispatchDraw paints the circle after the children so it covers them. At the end
 * the radius goes back to 0, which hides the circle. The listener is called only for a run that
 * was not cancelled, so a new touch in the middle of a ripple suppresses the earlier completion.
 */
package com.zalmefen.connect.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container that draws a circle spreading out from the touch point over its children. When the
 * circle has filled the view, the listener is told.
 */
public class RippleView extends RelativeLayout {

    private static final int RIPPLE_DURATION = 250;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private ValueAnimator rippleAnimator;
    private float centerX, centerY, radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Translucent grey, visible on light and dark keys alike.
        ripplePaint.setColor(0x40888888);
        // RelativeLayout starts with willNotDraw set; clearing it marks this view as drawing
        // content of its own.
        setWillNotDraw(false);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            startRipple(event.getX(), event.getY());
        }
        super.onTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture coming to this view, even when
        // super would not take it.
        return true;
    }

    private void startRipple(float x, float y) {
        if (rippleAnimator != null) {
            // Cancelling runs the old run's cancel and end callbacks, which reset the radius and
            // skip its listener call, before the new centre is set.
            rippleAnimator.cancel();
        }
        centerX = x;
        centerY = y;
        // The farthest corner from the touch point sets the final radius.
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        // Example: in a 200x100 view touched at (50,20), dx is 150 and dy is 80, so the final
        // radius is sqrt(22500+6400) = 170.
        final float maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
        rippleAnimator = ValueAnimator.ofFloat(0f, maxRadius);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener object, so this flag belongs to one run only.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A radius of 0 fails the check in dispatchDraw, so the circle stops being drawn.
                radius = 0;
                invalidate();
                if (!cancelled && listener != null) {
                    listener.onRippleComplete(RippleView.this);
                }
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, ripplePaint);
        }
    }

    public interface OnRippleCompleteListener {
        void onRippleComplete(RippleView rippleView);
    }
}

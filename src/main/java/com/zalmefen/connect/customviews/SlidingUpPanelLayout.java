package com.zalmefen.connect.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Layout with two children: the main content (first child) fills the layout, and the panel
 * (second child) slides up over it from the bottom edge. The panel position follows the panel
 * state; every change is animated and reported to the PanelStateListener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Share of the panel height that shows in the anchored state.
     */
    private static final float ANCHOR_POINT = 0.5f;
    private static final int SLIDE_DURATION = 250;

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN
    }

    /**
     * slideOffset runs from 0 (collapsed) to 1 (expanded); a hidden panel reports 0 as well.
     */
    public interface PanelStateListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private float slideOffset = 0f;
    private PanelStateListener listener;
    private ValueAnimator slideAnimator;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPanelSlideListener(PanelStateListener listener) {
        this.listener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Moves the panel to the position of the given state. Setting the current state again does
     * nothing.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == panelState) {
            return;
        }
        panelState = state;
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        final PanelState target = state;
        slideAnimator = ValueAnimator.ofFloat(slideOffset, offsetFor(state));
        slideAnimator.setDuration(SLIDE_DURATION);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A newer state change cancelled this run and reports its own end.
                if (!cancelled) {
                    setSlideOffset(offsetFor(target));
                    notifyState(target);
                }
            }
        });
        slideAnimator.start();
    }

    /**
     * Hidden moves the panel fully below the bottom edge, like collapsed, since the collapsed
     * panel shows no part of itself.
     */
    private float offsetFor(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return ANCHOR_POINT;
            default:
                return 0f;
        }
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        requestLayout();
        View panel = getPanel();
        if (listener != null && panel != null) {
            listener.onPanelSlide(panel, offset);
        }
    }

    private void notifyState(PanelState state) {
        View panel = getPanel();
        if (listener == null || panel == null) {
            return;
        }
        switch (state) {
            case EXPANDED:
                listener.onPanelExpanded(panel);
                break;
            case ANCHORED:
                listener.onPanelAnchored(panel);
                break;
            case HIDDEN:
                listener.onPanelHidden(panel);
                break;
            default:
                listener.onPanelCollapsed(panel);
                break;
        }
    }

    private View getMainView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        View main = getMainView();
        if (main != null && main.getVisibility() != GONE) {
            main.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null && panel.getVisibility() != GONE) {
            LayoutParams lp = panel.getLayoutParams();
            int panelHeightSpec;
            if (lp != null && lp.height >= 0) {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, contentHeight), MeasureSpec.EXACTLY);
            } else if (lp != null && lp.height == LayoutParams.WRAP_CONTENT) {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
            } else {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
            }
            panel.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), panelHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View main = getMainView();
        if (main != null && main.getVisibility() != GONE) {
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null && panel.getVisibility() != GONE) {
            // The panel's top rises from the bottom edge by the shown share of its height.
            int panelTop = bottom - Math.round(panel.getMeasuredHeight() * slideOffset);
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jumps a running slide to its end, so the panel keeps the position of its state.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Wraps its own RecyclerView in a FrameLayout and takes over downward pulls made while the list
 * cannot scroll up. Interception tracks the gesture from ACTION_DOWN. Once the finger passes the
 * touch slop downward at the list's top, onTouchEvent owns the gesture and turns further travel
 * into extra header height. Release or cancel animates the extra back to zero. The caller sets the
 * header container and an optional zoom view. The resting height comes from setHeaderHeight, or is
 * read from the container when the first pull starts.
 */
package com.zalmefen.connect.customlibs.recyclerviewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A RecyclerView in a frame whose header grows while the list, already at its top, is pulled
 * down, and springs back on release. The header container is the view that grows; a separate
 * zoom view inside it is scaled by the same ratio.
 */
public class PullZoomRecyclerView extends FrameLayout {

    /**
     * The header grows by this share of the finger's travel.
     */
    private static final float PULL_RATIO = 0.5f;
    /**
     * Length of the spring-back in milliseconds.
     */
    private static final int RESTORE_DURATION = 200;

    /**
     * Created in the constructor, filling this frame; callers reach it through getRecyclerView.
     */
    private final RecyclerView recyclerView;
    private final int touchSlop;
    private View zoomView;
    private View headerContainer;
    /**
     * Zero until set or read at the start of a pull. While it is zero, setHeaderExtra and
     * restoreHeader do nothing.
     */
    private int headerHeight;
    /**
     * The down position at first, then moved to where the pull begins.
     */
    private float downY;
    private boolean pulling;

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setHeaderContainer(View headerContainer) {
        this.headerContainer = headerContainer;
    }

    /**
     * The resting height the header returns to after a pull.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    private boolean canPull() {
        // A negative direction asks whether the list can still scroll up, so a pull starts only at
        // the top of the list and only while the header is shown.
        return headerContainer != null && headerContainer.isShown() && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The move must go downward by more than the system slop, so taps and small
                // jitters still reach the list.
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    if (headerHeight <= 0) {
                        headerHeight = headerContainer.getHeight();
                    }
                    pulling = true;
                    // Reset here so the first pull frame adds zero, not the slop distance already
                    // travelled.
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true from the moment pulling starts takes the rest of the gesture away from
        // the list.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Travel above the pull start is clamped to zero, so the header never shrinks
                // below rest. For example, 120px down gives 60px of extra height.
                setHeaderExtra(Math.round(Math.max(0, ev.getY() - downY) * PULL_RATIO));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                restoreHeader();
                return true;
            default:
                // While pulling, other actions such as extra pointers are consumed and ignored.
                return true;
        }
    }

    private void setHeaderExtra(int extra) {
        if (headerContainer == null || headerHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = headerHeight + extra;
        headerContainer.setLayoutParams(lp);
        if (zoomView != null && zoomView != headerContainer) {
            // The zoom view scales by new height over resting height: resting 300 with extra 60
            // gives 1.2. It is skipped when it is the container itself, which already grows.
            float scale = (headerHeight + extra) / (float) headerHeight;
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }

    private void restoreHeader() {
        if (headerContainer == null || headerContainer.getLayoutParams() == null || headerHeight <= 0) {
            return;
        }
        // Only the height above rest is animated back, and nothing runs when the header is already
        // at rest.
        int extra = headerContainer.getLayoutParams().height - headerHeight;
        if (extra <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(extra, 0);
        animator.setDuration(RESTORE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setHeaderExtra, so height and scale shrink together,
                // reaching scale 1.0 at zero.
                setHeaderExtra((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}

/*
 * Caps a scroll view's height at a quarter of the screen height, read through the SDK manager's
 * context, and leaves width measuring unchanged.
 */
package com.quavalio.UIViews;

import app.sdk.SdkManager;
import com.quavalio.utils.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view whose height is limited to a quarter of the screen height.
 */
public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenHeight = ViewUtils.getScreenHeight(SdkManager.getInstance().getContext());
        // The incoming height spec is discarded; AT_MOST lets short content stay short but clips
        // taller content, so a 1920-pixel screen gives at most 480 pixels.
        int newHeight = MeasureSpec.makeMeasureSpec((screenHeight / 4), MeasureSpec.AT_MOST); // convert height to measure spec
        super.onMeasure(widthMeasureSpec, newHeight);
    }
}

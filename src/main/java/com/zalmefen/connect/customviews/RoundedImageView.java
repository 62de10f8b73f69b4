/*
 * Shows the image cut to a circle. onSizeChanged rebuilds a circle path centred in the view, with
 * a radius of half the shorter side. onDraw clips the canvas to that path around ImageView's own
 * drawing.
 */
package com.zalmefen.connect.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to a circle fitted in the view's bounds, as used for profile
 * pictures and badges.
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // A 120x80 view gives a centre of (60,40) and a radius of 40, so 20 px strips on the left
        // and right are cut away; padding is ignored.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count keeps the clip from affecting anything drawn after the
        // image.
        canvas.restoreToCount(save);
    }
}

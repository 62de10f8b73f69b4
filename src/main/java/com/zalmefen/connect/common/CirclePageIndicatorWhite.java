/*
 * A CirclePageIndicator drawn in opaque white for the selected dot and translucent white for the
 * others, passed through the protected constructor. Sizing and behaviour are unchanged.
 */
package com.zalmefen.connect.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CirclePageIndicator in white, for pages over dark images.
 */
public class CirclePageIndicatorWhite extends CirclePageIndicator {

    public CirclePageIndicatorWhite(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorWhite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicatorWhite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0xFFFFFFFF, 0x66FFFFFF);
    }
}

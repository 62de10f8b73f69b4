package com.zalmefen.scbentertainer;

/**
 * Attribute arrays for custom views, in the form aapt gives R.styleable. Each array lists its
 * attributes in ascending id order (the order obtainStyledAttributes needs), which is also the
 * order they are declared in res/values/attrs.xml; the views read them by index.
 */
public final class Styleables {

    /** 0 max, 1 min, 2 progress, 3 stroke width, 4 progress colour, 5 background colour. */
    public static final int[] CircleProgressBar = {
            R.attr.cpb_max,
            R.attr.cpb_min,
            R.attr.cpb_progress,
            R.attr.cpb_progressBarThickness,
            R.attr.cpb_progressbarColor,
            R.attr.cpb_progressBackgroundColor
    };

    /** 0 icon, 1 display flag, 2 label. */
    public static final int[] KeyboardButtonView = {
            R.attr.keyboard_button_image,
            R.attr.keyboard_button_display,
            R.attr.keyboard_button_text
    };

    private Styleables() {
    }
}

// Stand-in for MPAndroidChart's AxisBase: the switches the app sets on an axis.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    boolean enabled = true;
    boolean drawGridLines = true;
    boolean drawLabels = true;
    boolean drawAxisLine = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }
}

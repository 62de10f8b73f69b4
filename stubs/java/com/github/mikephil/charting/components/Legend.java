// Stand-in for MPAndroidChart's Legend: the stand-in chart draws none, so only the switch is kept.
package com.github.mikephil.charting.components;

public class Legend {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

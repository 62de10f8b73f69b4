// Stand-in for MPAndroidChart's LineData: x labels and one line.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single line, unlike MPAndroidChart's LineData, which holds several.
 */
public class LineData {
    private final List<String> xVals;
    private final LineDataSet dataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}

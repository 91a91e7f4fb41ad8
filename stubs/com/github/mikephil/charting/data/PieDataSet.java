package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (only on JitPack, not served here): the slices of a pie.
 */
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;
    private int valueTextColor;
    private float valueTextSize;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}

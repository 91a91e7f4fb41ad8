package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (only on JitPack, not served here): one slice of a pie, its value and its label.
 */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}

package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart (only on JitPack, not served here): turns a chart value into its label.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

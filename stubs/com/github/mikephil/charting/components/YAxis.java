package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (only on JitPack, not served here): a vertical axis.
 */
public class YAxis extends AxisBase {
}

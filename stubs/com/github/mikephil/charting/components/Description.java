package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (only on JitPack, not served here): the description text of a chart.
 */
public class Description extends ComponentBase {
}

package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart (only on JitPack, not served here): one line of a line chart.
 */
public interface ILineDataSet extends IDataSet<Entry> {
}

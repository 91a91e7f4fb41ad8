/*
 * Formats chart values with one decimal and locale grouping, appending " %" without scaling:
 * 1234.56 becomes "1,234.6 %" in an English locale, and 0.5 becomes "0.5 %".
 */
package com.zalderio.knowlagetesting.graphicalTools.mpChart.display;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class CustomPercentFormatter extends ValueFormatter {


    public DecimalFormat mFormat;

    public CustomPercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }

}

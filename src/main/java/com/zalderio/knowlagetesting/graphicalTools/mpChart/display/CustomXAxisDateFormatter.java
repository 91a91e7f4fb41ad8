package com.zalderio.knowlagetesting.graphicalTools.mpChart.display;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.zalderio.knowlagetesting.graphicalTools.AbstractPlotRender;

import java.util.Date;

/**
 * Formats X axis values (timestamps in milliseconds) as date and hour.
 */
public class CustomXAxisDateFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        // The value is read as epoch milliseconds and printed with the shared dateHourFormat
        // pattern.
        return AbstractPlotRender.dateHourFormat.format(new Date((long) value));
    }

}

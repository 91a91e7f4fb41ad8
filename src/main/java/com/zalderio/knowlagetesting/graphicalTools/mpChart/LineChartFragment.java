/*
 * Shows quiz success over time as an MPAndroidChart line chart, with one line per quiz category,
 * built from the date scores that getWebPlotRender() supplies. onCreateView must run first: it
 * creates the chart, calls displayChar to load the data, then styles the axes, legend and marker.
 * Tapping a point calls onValueSelected, which greys and dashes every other line.
 * onNothingSelected and reloadWebView bring back the default look, in which only the first line is
 * dashed.
 */
package com.zalderio.knowlagetesting.graphicalTools.mpChart;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zalderio.knowlagetesting.R;
import com.zalderio.knowlagetesting.graphicalTools.InterfaceFragmentView;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.display.CustomMarkerView;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.display.CustomXAxisDateFormatter;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.model.QuizCategories;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LineChartFragment extends InterfaceFragmentView implements OnChartValueSelectedListener {

    /**
     * Static, so each newInstance call overwrites the title for every instance of this fragment.
     */
    private static String chartTitle;

    public static LineChartFragment newInstance(String chartTitle) {
        LineChartFragment.chartTitle = chartTitle;
        return new LineChartFragment();
    }

    private LineChart chart;

    /**
     * Scale from a success value to chart units: a percentSuccess of 0.75 plots at 7.5.
     */
    private static final float maxValue = 10f;

    @Override
    public void displayChar() {
        // Replaces the chart data with freshly built sets, then dashes set 0. This is the default
        // look that onNothingSelected also restores.
        chart.setData(generateLineData());
        enableDashedLine(0, true);
    }

    @Override
    public void reloadWebView() {
        // fitScreen drops any zoom or pan, and onNothingSelected then clears the selection
        // styling, so the chart looks as it did after its first load.
        chart.fitScreen();
        onNothingSelected();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the shared font into typeFace.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_simple_line, container, false);
        chart = view.findViewById(R.id.lineChart1);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);

        // Data is loaded before the axes are set up; displayChar and enableDashedLine need chart,
        // which is assigned just above.
        displayChar();
        chart.animateX(3000);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");
        chart.getLegend().setTypeface(tf);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tf);
        // With values scaled by maxValue, the range -1 to 11 leaves one unit of margin below 0 and
        // above 10.
        leftAxis.setAxisMaximum(11f);
        leftAxis.setAxisMinimum(-1f);
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(new CustomXAxisDateFormatter());
        xAxis.setLabelRotationAngle(23);
        xAxis.setAvoidFirstLastClipping(true);
        chart.getLegend().setWordWrapEnabled(true);


        setMarkerView();
        // Registers this fragment so that taps reach onValueSelected and onNothingSelected.
        chart.setOnChartValueSelectedListener(this);

        return view;
    }

    private void setMarkerView() {

        chart.setHighlightPerTapEnabled(true);
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart);

        chart.setMarker(mv);
    }

    private LineData generateLineData() {

        List<DateScoreEntity> lineDataScoreList = getWebPlotRender().getLineDataScoreList();

        List<ILineDataSet> sets = new ArrayList<>();

        // Builds one data set per category in the order of QuizCategories.cat, so set index i
        // matches category i and colour CUSTOM_COLORS[i]. A category with no scores still yields
        // an empty set.
        for (int i = 0; i < QuizCategories.cat.length; i++) {

            final QuizCategories.Categorie categorie = QuizCategories.cat[i];

            // Keeps only scores whose category equals this label. x is the date in epoch
            // milliseconds, which CustomXAxisDateFormatter turns into labels, and y is
            // percentSuccess times maxValue. Entries keep the order of the list.
            LineDataSet d = new LineDataSet(lineDataScoreList
                    .stream()
                    .filter(dateScore -> categorie.getLabelle().equals(dateScore.getCategory()))
                    .map(dateScore -> new Entry(dateScore.getDate().getTime(), dateScore.getPercentSuccess() * maxValue)).collect(Collectors.toList()),
                    categorie.getLabelle());

            addDefaultOptions(d, CUSTOM_COLORS[i]);

            sets.add(d);
        }


        LineData lineData = new LineData(sets);
        lineData.setValueTypeface(typeFace);

        return lineData;
    }

    void enableDashedLine(int index, boolean enable) {
        // Indexes outside the chart's data sets are ignored, so callers can pass any index.
        if (index > -1 && index < chart.getData().getDataSets().size()) {
            // Dashes are 10 units long, with 10-unit gaps and no phase offset.
            if (enable) {
                ((LineDataSet) chart.getData().getDataSets().get(index)).enableDashedLine(10f, 10f, 0f);

            } else {
                ((LineDataSet) chart.getData().getDataSets().get(index)).disableDashedLine();
            }
        }
    }

    private void addDefaultOptions(LineDataSet set, int color) {
        set.setLineWidth(2.0f);
        setColor(set, color, true);
        set.setHighlightEnabled(true);
        set.setDrawHighlightIndicators(true);

    }

    /**
     * Colours the line. When isEnable is true it also draws 4-unit circles in the same colour;
     * when false it hides the circles.
     */
    private void setColor(LineDataSet set, int color, boolean isEnable) {
        changeCircleColor(set, color, isEnable);
        set.setColor(color);
    }

    private void changeCircleColor(LineDataSet set, int color, boolean isEnable) {
        if (isEnable) {
            set.setDrawCircles(true);
            set.setCircleRadius(4.0f);
            set.setCircleColor(color);
        } else {
            set.setDrawCircles(false);
        }
    }

    /**
     * Index of the emphasised data set, or -1 when none is selected, so repeated taps on the same
     * line skip restyling.
     */
    private int selectedSet = -1;

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // Tapping another point on the line already selected changes nothing; tapping a different
        // line restyles every set.
        if (h.getDataSetIndex() != selectedSet) {
            List<ILineDataSet> dataSets = chart.getData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {
                if (i != h.getDataSetIndex()) {
                    // Every other set gets the card background colour, no circles and a dashed
                    // stroke, which leaves the tapped set as the only solid, coloured line.
                    setColor((LineDataSet) dataSets.get(i), getActivity().getColor(R.color.cardview_light_background), false);
                    enableDashedLine(i, true);
                } else {
                    // The modulo keeps the colour index inside CUSTOM_COLORS when there are more
                    // sets than colours.
                    setColor((LineDataSet) dataSets.get(i), CUSTOM_COLORS[i % CUSTOM_COLORS.length], true);
                    enableDashedLine(i, false);
                }
            }

            selectedSet = h.getDataSetIndex();
        }
    }

    @Override
    public void onNothingSelected() {
        List<ILineDataSet> dataSets = chart.getData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {
            setColor((LineDataSet) dataSets.get(i), CUSTOM_COLORS[i % CUSTOM_COLORS.length], true);
            enableDashedLine(i, false);
        }
        // After all lines are made solid, set 0 is dashed again to match the state that
        // displayChar leaves.
        enableDashedLine(0, true);

        // Reset so that the next tap on any line, even the one chosen last, restyles the chart.
        selectedSet = -1;
    }
}

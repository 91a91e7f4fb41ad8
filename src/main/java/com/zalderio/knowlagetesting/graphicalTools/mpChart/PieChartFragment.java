/*
 * Shows how quiz results spread over score buckets as a donut chart, with the title drawn in the
 * hole. newInstance stores the title in the fragment arguments. onCreateView builds and styles the
 * chart, then displayChar fetches the bucket map from getWebPlotRender(), and generatePieData
 * turns it into slices. setUsePercentValues and CustomPercentFormatter show each value as a share
 * of the whole.
 */
package com.zalderio.knowlagetesting.graphicalTools.mpChart;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zalderio.knowlagetesting.R;
import com.zalderio.knowlagetesting.graphicalTools.InterfaceFragmentView;
import com.zalderio.knowlagetesting.graphicalTools.model.Notation;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.display.CustomMarkerView;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.display.CustomPercentFormatter;
import com.zalderio.knowlagetesting.persistence.model.QuizScore;

import java.util.ArrayList;
import java.util.HashMap;

public class PieChartFragment extends InterfaceFragmentView {


    /**
     * Argument key of the centre title, which the system hands back when it recreates the fragment.
     */
    private static final String PIE_CHART_TITLE_KEY = "pieChartTitle";

    public static PieChartFragment newInstance(String pieChartTitle) {
        PieChartFragment fragment = new PieChartFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PIE_CHART_TITLE_KEY, pieChartTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    private PieChart chart;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the shared font into typeFace.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_simple_pie, container, false);
        chart = view.findViewById(R.id.pieChart1);
        chart.getDescription().setEnabled(false);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");

        chart.setCenterTextTypeface(tf);
        // Reads the title from the arguments that newInstance set.
        chart.setCenterText(generateCenterText());
        chart.setCenterTextSize(10f);
        chart.setCenterTextTypeface(tf);

        // radius of the center hole in percent of maximum radius
        chart.setHoleRadius(45f);
        // The translucent ring reaches 50 percent of the radius, 5 points beyond the 45 percent
        // hole.
        chart.setTransparentCircleRadius(50f);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        // The legend sits outside the plot area at the top right, with one entry per line.
        l.setDrawInside(false);

        displayChar();
        chart.setUsePercentValues(true);
        chart.setDrawEntryLabels(false);

        return view;
    }

    protected PieData generatePieData(HashMap<Integer,QuizScore> pointsEnteries) {

        Log.e(LOG_TAG, "Count :" + pointsEnteries.size());

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Walks buckets 0 to Notation.nbr - 1 in order. A bucket missing from the map adds no
        // slice, and CUSTOM_COLORS is applied by slice position, so a skipped bucket shifts the
        // colours of the buckets after it.
        for (int i = 0; i < Notation.nbr; i++) {

            QuizScore quizScore = pointsEnteries.get(i);
            float result = 0;
            if (quizScore != null) {
                // The slice size is the score's getId() value, and the label is the bucket number
                // over 10; bucket 7, for example, reads "7/10 ".
                result = quizScore.getId();
                entries.add(new PieEntry(result, i + "/10 "));
            }
            Log.e(LOG_TAG, i + " > "+ result);
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setColors(CUSTOM_COLORS);
        dataSet.setSliceSpace(5f);

        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);

        PieData d = new PieData(dataSet);
        d.setValueTypeface(typeFace);
        d.setValueFormatter(new CustomPercentFormatter());

        // Marker setup runs on every data rebuild and replaces the previous marker.
        setMarkerView();

        return d;
    }

    private void setMarkerView() {
        chart.setHighlightPerTapEnabled(true);

        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart);

        chart.setMarker(mv);
    }

    @Override
    public void displayChar() {
        chart.setData(generatePieData(getWebPlotRender().getPiePointsStr()));
    }

    @Override
    public void reloadWebView() {
        // Only redraws the current data; the data is not rebuilt.
        chart.invalidate();
    }

    private SpannableString generateCenterText() {
        // Reads the title that newInstance put in the arguments, so the fragment must be created
        // through newInstance.
        String pieChartTitle = getArguments().getString(PIE_CHART_TITLE_KEY);
        SpannableString s = new SpannableString(pieChartTitle);
        s.setSpan(new RelativeSizeSpan(1f), 0, pieChartTitle.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), pieChartTitle.length(), s.length(), 0);
        return s;
    }
}

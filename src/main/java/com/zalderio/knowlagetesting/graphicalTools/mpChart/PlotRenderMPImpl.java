/*
 * Holds the quiz results loaded from the database in the shapes that the MPAndroidChart fragments
 * read. setDbDataForId buckets per-quiz scores by their converted success value for the pie chart.
 * setDbDataForDate keeps the raw date scores for the line chart and also groups them by formatted
 * date and category. Both maps persist across calls, so later data adds to earlier entries or
 * overwrites them.
 */
package com.zalderio.knowlagetesting.graphicalTools.mpChart;

import android.util.Log;

import com.zalderio.knowlagetesting.graphicalTools.AbstractPlotRender;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;
import com.zalderio.knowlagetesting.persistence.model.DateScore;
import com.zalderio.knowlagetesting.persistence.model.QuizScore;

import java.util.HashMap;
import java.util.List;

public class PlotRenderMPImpl extends AbstractPlotRender {

    private static final String TAG_LOG = "WEB_DATA";
    protected HashMap<String, HashMap<String, Float>> mapDateCategoryValue = new HashMap<>();
    protected HashMap<Integer, QuizScore> hashableQuizScore = new HashMap<>();

    @Override
    public void setDbDataForId(List<QuizScoreEntity> pointArrays) {

        Log.e(TAG_LOG, String.format("setDbDataForId <%s>", pointArrays == null ? 0 : pointArrays.size()));


        if (pointArrays != null) {
            for (QuizScore quizScore : pointArrays) {
                // Scores that convert to the same bucket collide, and the later one replaces the
                // earlier, so each key holds one score. PieChartFragment reads keys 0 to
                // Notation.nbr - 1.
                int key = convertProgressionFloatToInt(quizScore.getPercentSuccess());
                hashableQuizScore.put(key, quizScore);
                Log.i(LOG_TAG, "Put <" + key + "> => <" + quizScore + ">");
            }
        }
    }

    @Override
    public void setDbDataForDate(List<DateScoreEntity> dateScoreEntities) {

        logArray(dateScoreEntities);

        // Stored as given, null included, because the null check comes after this line.
        lineDataScoreList = dateScoreEntities;
        Log.e(TAG_LOG, String.format("setDbDataForDate <%s>", dateScoreEntities == null ? 0 : dateScoreEntities.size()));
        if (dateScoreEntities != null) {
            for (DateScore dateScore : dateScoreEntities) {
                // The grouping key is the date as dateFormat renders it, so scores whose dates
                // format alike share one inner map keyed by category. A repeated category under
                // the same key keeps the last value.
                String key = dateFormat.format(dateScore.getDate());
                HashMap<String, Float> hashMap = mapDateCategoryValue.get(key);

                // Both branches store the converted value the same way; this branch first creates
                // the inner map for a new date key.
                if (hashMap == null) {
                    hashMap = new HashMap<>();

                    float f = convertProgressionFloat(dateScore.getPercentSuccess());
                    hashMap.put(dateScore.getCategory(), f);

                    mapDateCategoryValue.put(key, hashMap);
                } else {
                    float f = convertProgressionFloat(dateScore.getPercentSuccess());
                    hashMap.put(dateScore.getCategory(), f);
                }
            }
        }
    }

    @Override
    public void resetZoomGraphs() {
    }

    @Override
    public HashMap<Integer, QuizScore> getPiePointsStr() {
        return hashableQuizScore;
    }


    @Override
    public List<String> getPiePointsStrs() {
        return null;
    }


    @Override
    public HashMap<String, HashMap<String, Float>> getLinesPoints() {
        return mapDateCategoryValue;
    }

    @Override
    public List<String> getLinesPointsSt() {
        return null;
    }

    @Override
    public boolean isLinesChartTypeDataReady() {
        return false;
    }

    @Override
    public boolean isPieChartTypeDataReady() {
        return false;
    }

    @Override
    public void swithGraphViewType(boolean pieType) {
    }
}

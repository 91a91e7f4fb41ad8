/*
 * Base for plot renderers that hold quiz score data and switch between two chart views. Subclasses
 * receive database rows through setDbDataForDate and setDbDataForId, fill hashableQuizScore and
 * lineDataScoreList, and answer the pie and line getters from them. This class supplies the shared
 * helpers: view toggling, list logging, progression scaling and color lookups in the category and
 * Notation tables. In the views list, index 0 is shown for QUIZ_PLOT and index 1 for DATE_PLOT.
 */
package com.zalderio.knowlagetesting.graphicalTools;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zalderio.knowlagetesting.graphicalTools.model.Notation;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;
import com.zalderio.knowlagetesting.persistence.model.QuizCategories;
import com.zalderio.knowlagetesting.persistence.model.QuizScore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class AbstractPlotRender {

    // #################################### CONSTANT ####################################

    public static int DATE_PLOT = 1; // Constant to set the graph on Date quiz's results history.
    public static int QUIZ_PLOT = 2; // Constant to set the graph on Quiz's related result.

    protected static final String LOG_TAG = "PLOT_RENDER";

    public static final DateFormat dateFormat = new SimpleDateFormat("d MMM", Locale.FRANCE);
    public static final DateFormat dateHourFormat = new SimpleDateFormat("d MMM (HH'h')", Locale.FRANCE);

    /**
     * These bounds are computed once, when the class loads, so they stay fixed for the process:
     * from 30 days before that moment to 1 day after it.
     */
    public static final Date MIN_DATE_PLOT = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
    public static final Date MAX_DATE_PLOT = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
    /**
     * Like the two bounds above, this is taken once at class load, 346 days ahead of that moment.
     */
    public static final Date CLEAN_DATE_PLOT = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(346));

    // #################################### ATTRIBUTES ####################################

    protected Context mContext;

    // List of Views to setVisible()
    protected List<View> views = new ArrayList<>();

    // Hold all the graphs data (treated from the DB)
    protected HashMap<Integer, QuizScore> hashableQuizScore = new HashMap<>();
    /**
     * Returned as the live list by getLineDataScoreList, so callers see and share later changes.
     */
    protected List<DateScoreEntity> lineDataScoreList = new ArrayList<>();

    /**
     * Allows to set only one view visible
     * @param idPlot define the plot wanted on the view
     */
    @SuppressWarnings("WeakerAccess")
    public void setVisible(int idPlot){
        // With fewer than two views the size checks skip the missing ones; an id matching neither
        // constant changes nothing.
        if (idPlot == DATE_PLOT) {
            if (views.size() > 0 && views.get(0) != null)
                views.get(0).setVisibility(View.INVISIBLE);
            if (views.size() > 1 && views.get(1) != null)
                views.get(1).setVisibility(View.VISIBLE);
        } else if (idPlot == QUIZ_PLOT) {
            if (views.size() > 0 && views.get(0) != null)
                views.get(0).setVisibility(View.VISIBLE);
            if (views.size() > 1 && views.get(1) != null)
                views.get(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logs the size, then each element's toString, then a separator line; a null list logs a
     * single line instead of the size.
     */
    protected <E> void logArray(List<E> list){
        if(list!=null){
            Log.e("ROOM DATA", "PlotRender::Loaded -> "+list.size());
            for (E e:list) {
                Log.e("ROOM DATA", "Data -> "+e);
            }
        } else {
            Log.e("ROOM DATA", "PlotRender::Loaded null value with id ");
        }
        Log.e("ROOM DATA", "------------- ");
    }

    // #################################### PLOT ABSTRACT METHODS ####################################

    public abstract void setDbDataForDate(List<DateScoreEntity> dateScoreEntity);

    public abstract void setDbDataForId(List<QuizScoreEntity> quizScoreEntities);

    public abstract HashMap<Integer, QuizScore> getPiePointsStr();

    public abstract List<String> getPiePointsStrs();

    public abstract List<String> getLinesPointsSt();

    public abstract HashMap<String, HashMap<String, Float>> getLinesPoints();


    public abstract void resetZoomGraphs();

    public abstract void swithGraphViewType(boolean pieType);

    public abstract boolean isPieChartTypeDataReady();

    public abstract boolean isLinesChartTypeDataReady();

    /**
     * Scales by 10 and truncates toward zero, so 0.79 gives 7.9 and then 7, not 8.
     */
    protected static int convertProgressionFloatToInt(float progression) {
        return (int) (progression * 10);
    }

    protected float convertProgressionFloat(float progression) {
        return progression * 10;
    }

    /**
     * idCat must be a valid index into QuizCategories.cat, or the array access throws.
     */
    protected int getColorById(int idCat) {
        return QuizCategories.cat[idCat].getColor();
    }

    public List<DateScoreEntity> getLineDataScoreList() {
        return lineDataScoreList;
    }

    /**
     * note must be in 0..10, the indexes of Notation.at, or the array access throws.
     */
    protected int getColorByNote(int note){
        return Notation.at[note].getColor();
    }
}

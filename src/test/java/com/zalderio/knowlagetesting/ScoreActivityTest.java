/*
 * Launches ScoreActivity with a score, total and category in its intent, then checks what it
 * shows. This covers pie and line charts built from the stored rows plus the screen's own score,
 * switching between the two chart containers, highlighting one line and resetting, restoring
 * state, and the appreciation text for score bands. Chart data arrives later, so tests poll with
 * waitUntil. On each poll they click the switch twice, which leaves it where it started.
 */
package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zalderio.knowlagetesting.graphicalTools.InterfaceFragmentView;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.PieChartFragment;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest extends AppTestSupport {

    private static final long DAY = 86_400_000L;

    private static Intent intent(String score, String total, String category) {
        // All three extras are passed as strings, the score and total included.
        return new Intent()
                .putExtra(ScoreActivity.SCORE_KEY, score)
                .putExtra(ScoreActivity.TOTAL_KEY, total)
                .putExtra(ScoreActivity.QUIZ_TYPE_KEY, category);
    }

    private static ScoreActivity score(String score, String total, String category) {
        // setup drives the activity through creation up to the resumed, visible state.
        return Robolectric.buildActivity(ScoreActivity.class, intent(score, total, category)).setup().get();
    }

    private static void switchTwice(ScoreActivity activity) {
        activity.findViewById(R.id.switch_plot_type).performClick();
        activity.findViewById(R.id.switch_plot_type).performClick();
    }

    @Test
    public void chartsShowTheStoredScores() throws Exception {
        long now = System.currentTimeMillis();
        inDatabase(db -> {
            db.quizScoreDao().insert(new QuizScoreEntity(new Date(now - 2 * DAY), "Politique", 0.5f, 3, 6));
            db.quizScoreDao().insert(new QuizScoreEntity(new Date(now - DAY), "Politique", 0.7f, 7, 10));
            db.quizScoreDao().insert(new QuizScoreEntity(new Date(now - 10 * DAY), "Géographie", 0.3f, 3, 10));
        });
        // The screen's own 3/6 = 0.5 score is expected to join the stored rows, so the pie has
        // three slices and 5/10 is counted twice.
        ScoreActivity activity = score("3", "6", "Histoire");
        PieChart pie = activity.findViewById(R.id.pieChart1);
        LineChart line = activity.findViewById(R.id.lineChart1);
        waitUntil(() -> {
            switchTwice(activity);
            // Waits until the pie has all three slices and dataset 4 has its single entry.
            return pie.getData().getDataSet().getEntryCount() == 3
                    && line.getData().getDataSets().get(4).getEntryCount() == 1;
        });

        PieDataSet slices = pie.getData().getDataSet();
        // Labels are tenths over ten with a trailing space, and slice values are row counts.
        assertEquals("3/10 ", slices.getEntryForIndex(0).getLabel());
        assertEquals(1f, slices.getEntryForIndex(0).getY(), 0);
        assertEquals("5/10 ", slices.getEntryForIndex(1).getLabel());
        assertEquals(2f, slices.getEntryForIndex(1).getY(), 0);
        assertEquals("7/10 ", slices.getEntryForIndex(2).getLabel());

        List<ILineDataSet> lines = line.getData().getDataSets();
        // Eight line datasets are expected even though only a few categories have rows, so dataset
        // 3 stays empty.
        assertEquals(8, lines.size());
        assertEquals("Politique", lines.get(1).getLabel());
        assertEquals(2, lines.get(1).getEntryCount());
        // Politique's points are its percents in tenths, oldest first: 0.5 gives 5 and 0.7 gives
        // 7.
        assertEquals(5f, lines.get(1).getEntryForIndex(0).getY(), 1e-4);
        assertEquals(7f, lines.get(1).getEntryForIndex(1).getY(), 1e-4);
        assertEquals(1, lines.get(2).getEntryCount());
        assertEquals(0, lines.get(3).getEntryCount());
    }

    @Test
    public void switchShowsTheOtherChartAndResetRestoresTheLines() throws Exception {
        inDatabase(db -> db.quizScoreDao().insert(
                new QuizScoreEntity(new Date(System.currentTimeMillis() - DAY), "Politique", 0.5f, 3, 6)));
        // With one stored Politique row plus this screen's own Politique score, dataset 1 reaches
        // two entries.
        ScoreActivity activity = score("4", "6", "Politique");
        LineChart line = activity.findViewById(R.id.lineChart1);
        waitUntil(() -> {
            switchTwice(activity);
            return line.getData().getDataSets().get(1).getEntryCount() == 2;
        });

        Switch toggle = activity.findViewById(R.id.switch_plot_type);
        View pieContainer = activity.findViewById(R.id.webViewMainContainer);
        View lineContainer = activity.findViewById(R.id.webViewMainContainer2);
        boolean pieShown = pieContainer.getVisibility() == View.VISIBLE;
        // Exactly one of the two containers is visible at any time.
        assertNotEquals(pieShown, lineContainer.getVisibility() == View.VISIBLE);
        toggle.performClick();
        assertEquals(!pieShown, pieContainer.getVisibility() == View.VISIBLE);
        assertEquals(pieShown, lineContainer.getVisibility() == View.VISIBLE);
        // The switch label follows its checked state.
        assertEquals(activity.getString(toggle.isChecked()
                ? R.string.swith_plot_type_txt_checked : R.string.swith_plot_type_txt_not_checked), toggle.getText());
        // The line chart must be visible for the highlight checks below.
        if (lineContainer.getVisibility() != View.VISIBLE) {
            toggle.performClick();
        }

        List<ILineDataSet> lines = line.getData().getDataSets();
        // Highlights dataset 1's first entry; passing true also calls the chart's selection
        // listener.
        line.highlightValue(new Highlight(lines.get(1).getEntryForIndex(0).getX(), 1), true);
        LineDataSet selected = (LineDataSet) lines.get(1);
        LineDataSet other = (LineDataSet) lines.get(2);
        // The selected line keeps its palette color and stays solid. Every other line turns to the
        // light background color, dashed and without circles.
        assertEquals(InterfaceFragmentView.CUSTOM_COLORS[1], selected.getColor());
        assertFalse(selected.isDashedLineEnabled());
        assertEquals(activity.getColor(R.color.cardview_light_background), other.getColor());
        assertTrue(other.isDashedLineEnabled());
        assertFalse(other.isDrawCirclesEnabled());

        // Reset gives each dataset i its palette color CUSTOM_COLORS[i] again, with circles shown;
        // only dataset 0 is dashed.
        activity.findViewById(R.id.button_reset_view).performClick();
        for (int i = 0; i < lines.size(); i++) {
            LineDataSet set = (LineDataSet) lines.get(i);
            assertEquals(InterfaceFragmentView.CUSTOM_COLORS[i], set.getColor());
            assertEquals(i == 0, set.isDashedLineEnabled());
            assertTrue(set.isDrawCirclesEnabled());
        }
    }

    @Test
    public void recreatedScreenKeepsItsChartsAndSavesTheScoreOnce() throws Exception {
        Intent intent = intent("5", "6", "Histoire");
        Bundle state = new Bundle();
        // Saves the first instance's state into the bundle.
        Robolectric.buildActivity(ScoreActivity.class, intent).setup().saveInstanceState(state);
        // Another screen's pie is made before this one comes back.
        PieChartFragment.newInstance("Autre");
        // A second instance is created from the same intent and restored from the saved bundle.
        ScoreActivity again = Robolectric.buildActivity(ScoreActivity.class, intent).setup(state).get();
        idle(0);
        // The restored pie keeps its own center text, not that of the pie made in between.
        assertEquals("Progression par note", ((PieChart) again.findViewById(R.id.pieChart1)).getCenterText().toString());
        View pieContainer = again.findViewById(R.id.webViewMainContainer);
        int pieVisibility = pieContainer.getVisibility();
        again.findViewById(R.id.switch_plot_type).performClick();
        // After the restore the switch still toggles the pie container.
        assertNotEquals(pieVisibility, pieContainer.getVisibility());

        // The pause lets pending saves complete; two creations from one intent must still leave a
        // single stored score.
        Thread.sleep(300);
        assertEquals(1, storedScores().size());
    }

    @Test
    public void appreciationFollowsTheScoreBands() throws Exception {
        ScoreActivity activity = score("1", "2", "Histoire");
        // getMotifMsgByScore is private, so it is reached by reflection.
        Method appreciation = ScoreActivity.class.getDeclaredMethod("getMotifMsgByScore", String.class, String.class);
        appreciation.setAccessible(true);
        // Expected cases: 39/100 gives the _40 text, 4/10 the _50 text, 59/100 the _60 text, 6/10
        // and 84/100 the _75 text, and 85/100 the plain default. A score that is not a number gets
        // the _50 text, the same as 4/10.
        String[][] bands = {
                {"39", "100", activity.getString(R.string.DefaultAppreciationText_40)},
                {"4", "10", activity.getString(R.string.DefaultAppreciationText_50)},
                {"59", "100", activity.getString(R.string.DefaultAppreciationText_60)},
                {"6", "10", activity.getString(R.string.DefaultAppreciationText_75)},
                {"84", "100", activity.getString(R.string.DefaultAppreciationText_75)},
                {"85", "100", activity.getString(R.string.DefaultAppreciationText)},
                {"dix", "10", activity.getString(R.string.DefaultAppreciationText_50)},
        };
        for (String[] band : bands) {
            // The message names the failing case as score/total.
            assertEquals(band[0] + "/" + band[1], band[2], appreciation.invoke(activity, band[0], band[1]));
        }
    }
}

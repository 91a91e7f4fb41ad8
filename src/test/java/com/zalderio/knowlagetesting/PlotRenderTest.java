/*
 * Checks how PlotRenderMPImpl turns score entities into pie keys and per-day line values, and what
 * the percent and date axis formatters print. The expected date labels are French month
 * abbreviations.
 */
package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalderio.knowlagetesting.graphicalTools.AbstractPlotRender;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.PlotRenderMPImpl;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.display.CustomPercentFormatter;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.display.CustomXAxisDateFormatter;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlotRenderTest extends AppTestSupport {

    /**
     * Only date, category and percent are set; every other field keeps its default.
     */
    private static DateScoreEntity dateScore(Date date, String category, float percent) {
        DateScoreEntity entity = new DateScoreEntity();
        entity.setDate(date);
        entity.setCategory(category);
        entity.setPercentSuccess(percent);
        return entity;
    }

    @Test
    public void pieKeysAreTenthsOfTheScoreAndTheLastOneWins() {
        PlotRenderMPImpl render = new PlotRenderMPImpl();
        QuizScoreEntity first = new QuizScoreEntity(new Date(), "Histoire", 0.45f, 9, 20);
        QuizScoreEntity second = new QuizScoreEntity(new Date(), "Politique", 0.49f, 49, 100);
        QuizScoreEntity full = new QuizScoreEntity(new Date(), "Politique", 1f, 10, 10);
        // Keys are score tenths truncated: 0.45 and 0.49 both give 4, and 1 gives 10. The second
        // key-4 entity comes later in the list, so it replaces the first.
        render.setDbDataForId(Arrays.asList(first, full, second));
        // A null list leaves the map from the previous call in place.
        render.setDbDataForId(null);
        assertEquals(2, render.getPiePointsStr().size());
        assertSame(second, render.getPiePointsStr().get(4));
        assertSame(full, render.getPiePointsStr().get(10));
    }

    @Test
    public void lineValuesAreKeyedByDayThenCategory() {
        PlotRenderMPImpl render = new PlotRenderMPImpl();
        Calendar day = Calendar.getInstance();
        // Only date, hour and minute are set, so the seconds stay as read and both instants fall
        // on the same day.
        day.set(2026, Calendar.MARCH, 5, 9, 0);
        Date morning = day.getTime();
        day.set(Calendar.HOUR_OF_DAY, 18);
        Date evening = day.getTime();
        render.setDbDataForDate(Arrays.asList(dateScore(morning, "Histoire", 0.2f),
                dateScore(evening, "Histoire", 0.7f), dateScore(evening, "Politique", 0.5f)));
        assertEquals(1, render.getLinesPoints().size());
        // Both Histoire rows share the day key, so the later row's 0.7 wins, stored in tenths as
        // 7.
        assertEquals(7f, render.getLinesPoints().get("5 mars").get("Histoire"), 1e-5);
        assertEquals(5f, render.getLinesPoints().get("5 mars").get("Politique"), 1e-5);
        // The raw list still keeps all three entities, unlike the map.
        assertEquals(3, render.getLineDataScoreList().size());
    }

    @Test
    public void chartLabelsShowPercentAndDateWithHour() {
        // The expected text is built with the same pattern under the default locale, so the
        // separators match. 1234.54 rounds to one decimal and is not multiplied by 100.
        assertEquals(String.format(Locale.getDefault(), "%,.1f %%", 1234.5f), new CustomPercentFormatter().getFormattedValue(1234.54f));
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JULY, 14, 14, 5);
        // The x value is in milliseconds; the label adds the hour in brackets and drops the
        // minutes.
        assertEquals("14 juil. (14h)", new CustomXAxisDateFormatter().getFormattedValue(day.getTimeInMillis()));
        assertEquals(AbstractPlotRender.dateFormat.format(day.getTime()), "14 juil.");
    }
}

/*
 * Checks the score store against timed rows: each test inserts QuizScoreEntity rows dated whole or
 * half days before NOW. It then reads them back either straight through the DAO with rowsBefore,
 * or through the application's repository. Repository reads return LiveData, which valueOf
 * activates and polls until it holds a value. Repository deletions finish later, so those tests
 * poll the row count instead. heldExecutors captures work posted to networkIO, so a test can
 * inspect the database before and after that work runs.
 */
package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.LiveData;

import com.zalderio.knowlagetesting.graphicalTools.AbstractPlotRender;
import com.zalderio.knowlagetesting.persistence.AppExecutors;
import com.zalderio.knowlagetesting.persistence.PersistenceManager;
import com.zalderio.knowlagetesting.persistence.db.AppDatabase;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest extends AppTestSupport {

    private static final long DAY = 86_400_000L;
    /**
     * Read once when the class loads, so every row and cut-off in a run share one reference
     * instant and day offsets stay exact.
     */
    private static final long NOW = System.currentTimeMillis();

    private static QuizScoreEntity score(long daysAgo, String category, float percent) {
        // The trailing 1 and 2 matter in the date-window test, where two merged rows are expected
        // to sum them to 2 and 4.
        return new QuizScoreEntity(new Date(NOW - daysAgo * DAY), category, percent, 1, 2);
    }

    private static List<QuizScoreEntity> rowsBefore(Date date) throws Exception {
        // The lambda cannot assign a local variable, so the list is carried out through this
        // reference.
        AtomicReference<List<QuizScoreEntity>> rows = new AtomicReference<>();
        inDatabase(db -> rows.set(db.quizScoreDao().loadByDate(date)));
        return rows.get();
    }

    private static <T> T valueOf(LiveData<T> liveData) throws Exception {
        // The empty observer keeps the LiveData active and is never removed.
        liveData.observeForever(value -> { });
        // Returns on the first non-null value, so an empty list also ends the wait.
        waitUntil(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    /**
     * Executors whose background work waits in a list until the test runs it.
     */
    private static AppExecutors heldExecutors(List<Runnable> held) {
        return new AppExecutors() {
            @Override
            public Executor networkIO() {
                // Each posted Runnable is stored instead of run; the other executors keep the
                // AppExecutors defaults.
                return held::add;
            }
        };
    }

    @Test
    public void scoresOlderThanThirtyDaysAreRemovedWhenTheDatabaseOpens() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Clearing the singleton makes getInstance build a fresh database with these executors
        // instead of returning the cached one.
        setStatic(AppDatabase.class, "sInstance", null);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication(), heldExecutors(held));
        inDatabase(db -> {
            db.quizScoreDao().insert(score(40, "Histoire", 0.5f));
            db.quizScoreDao().insert(score(2, "Histoire", 0.6f));
            db.close();
        });
        // Drops work queued by the first open so that only what the reopen posts is run below.
        held.clear();
        setStatic(AppDatabase.class, "sInstance", null);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication(), heldExecutors(held));
        // Both rows are still present after the reopen, showing that the removal waits on the held
        // networkIO work.
        assertEquals(2, rowsBefore(new Date(Long.MAX_VALUE)).size());

        // join blocks until every held task has finished, so the read below sees their result.
        Thread cleanup = new Thread(() -> held.forEach(Runnable::run));
        cleanup.start();
        cleanup.join();
        List<QuizScoreEntity> rows = rowsBefore(new Date(Long.MAX_VALUE));
        assertEquals(1, rows.size());
        assertEquals(0.6f, rows.get(0).getPercentSuccess(), 0);
    }

    @Test
    public void cleanUpAllDataRemovesTheScoresBeforeItsDate() throws Exception {
        inDatabase(db -> db.quizScoreDao().insertAll(List.of(
                score(3, "Histoire", 0.1f), score(2, "Histoire", 0.2f), score(1, "Histoire", 0.3f))));
        PersistenceManager application = (PersistenceManager) RuntimeEnvironment.getApplication();
        // The cut-off is 2.5 days back: the 3-day row lies before it, and the 2-day and 1-day rows
        // after it.
        application.getRepository().cleanUpAllData(new Date(NOW - 2 * DAY - DAY / 2));
        // The deletion finishes later, so the count is polled until it drops from 3 to 2; the
        // checked exception is wrapped because the condition cannot throw it.
        waitUntil(() -> {
            try {
                return rowsBefore(new Date(Long.MAX_VALUE)).size() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A 1.5-day bound finds just the 2-day row, proving that the deleted row was the 3-day
        // one.
        assertEquals(1, rowsBefore(new Date(NOW - DAY - DAY / 2)).size());
    }

    @Test
    public void allScoresAreGroupedByScoreWithTheirCount() throws Exception {
        inDatabase(db -> db.quizScoreDao().insertAll(List.of(
                score(1, "Histoire", 0.5f), score(2, "Politique", 0.5f), score(1, "Politique", 0.8f))));
        PersistenceManager application = (PersistenceManager) RuntimeEnvironment.getApplication();
        List<QuizScoreEntity> groups = valueOf(application.getRepository().getAllScors());
        assertEquals(2, groups.size());
        for (QuizScoreEntity group : groups) {
            // Here getId carries each group's row count: the 0.5 group has two rows and the 0.8
            // group one.
            assertEquals(group.getPercentSuccess() == 0.5f ? 2 : 1, group.getId());
        }
    }

    @Test
    public void scoresByDateKeepTheWindowOldestFirstAndMergeEqualDates() throws Exception {
        // Only the two 5-day rows and the 3-day row count: the 20-day row is older than the
        // window, and the row 3 days ahead is left out too, as the expected size of two shows.
        inDatabase(db -> db.quizScoreDao().insertAll(List.of(
                score(20, "Histoire", 0.9f), score(5, "Histoire", 0.2f), score(5, "Histoire", 0.6f),
                score(3, "Politique", 0.4f), score(-3, "Politique", 1f))));
        PersistenceManager application = (PersistenceManager) RuntimeEnvironment.getApplication();
        List<DateScoreEntity> rows = valueOf(application.getRepository()
                .getAllScorsOrdredByDate(new Date(NOW - 10 * DAY), AbstractPlotRender.MAX_DATE_PLOT));
        assertEquals(2, rows.size());
        assertEquals("Histoire", rows.get(0).getCategory());
        // The two 5-day Histoire rows merge into one: percent (0.2 + 0.6) / 2 = 0.4, nbOk 1 + 1 =
        // 2, nbTotal 2 + 2 = 4.
        assertEquals(0.4f, rows.get(0).getPercentSuccess(), 1e-6);
        assertEquals(2, rows.get(0).getNbOk());
        assertEquals(4, rows.get(0).getNbTotal());
        // Oldest first, so the 3-day Politique row follows the merged 5-day row.
        assertEquals("Politique", rows.get(1).getCategory());
    }
}

package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.zalderio.knowlagetesting.persistence.DataRepository;
import com.zalderio.knowlagetesting.persistence.db.AppDatabase;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;
import com.zalderio.knowlagetesting.persistence.model.QuizCategories;
import com.zalderio.knowlagetesting.quizrepository.QuestionMult;
import com.zalderio.knowlagetesting.quizrepository.httpclient.service.ServerQuizRepository;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the Robolectric tests. The app keeps its services in static singletons, which
 * outlive a test in Robolectric's sandbox, so each test starts with them cleared.
 */
public abstract class AppTestSupport {

    @After
    public void resetSingletons() throws Exception {
        AppDatabase database = (AppDatabase) setStatic(AppDatabase.class, "sInstance", null);
        if (database != null) {
            database.close();
        }
        setStatic(DataRepository.class, "sInstance", null);
        setStatic(ServerQuizRepository.class, "serverQuizRepository", null);
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(AppPlayStoreRater.class, "alreadyShown", false);
        setStatic(CustomerSummaryProvider.class, "sSimpleSummaryProvider", null);
    }

    static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /**
     * Writes count questions into each of the categories 1..7 of the quiz server, through the
     * app's own ServerQuizRepository. Question i of a category has the right answer i % 3 and its
     * fourth proposition unused.
     */
    static void seedServer(int count) {
        for (int c = 1; c < QuizCategories.nbr; c++) {
            String label = QuizCategories.cat[c].getLabelle();
            Vector<QuestionMult> questions = new Vector<>();
            for (int i = 1; i <= count; i++) {
                questions.add(new QuestionMult(i, label + " " + i, "A", "B", "C", "_", i % 3));
            }
            ServerQuizRepository.getInstance().addQuestionForCategory(label, questions);
        }
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(0);
        }
    }

    interface DatabaseWork {
        void run(AppDatabase database) throws Exception;
    }

    /**
     * Room refuses queries on the main thread, which is the test's thread here.
     */
    static void inDatabase(DatabaseWork work) throws Exception {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication(), null);
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                work.run(database);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static List<QuizScoreEntity> storedScores() throws Exception {
        AtomicReference<List<QuizScoreEntity>> rows = new AtomicReference<>();
        inDatabase(db -> rows.set(db.quizScoreDao().loadByDate(new Date(Long.MAX_VALUE))));
        return rows.get();
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Goes past the first screen and taps the category at index in the list.
     */
    static void startQuiz(MainActivity activity, int index) {
        click(activity, R.id.starButton);
        View image = activity.findViewById(CategorySelectActivity.getResId("categoryImage" + index, R.id.class));
        image.performClick();
        idle(400);
    }
}

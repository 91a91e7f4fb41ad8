package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private static final int[] ANSWERS = {R.id.answerButton_1, R.id.answerButton_2, R.id.answerButton_3, R.id.answerButton_4};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The seeded question "n. <category> k" has its right answer at k % 3.
     */
    private static TextView answerButton(MainActivity activity, boolean right) {
        String question = text(activity, R.id.textViewQuest);
        int k = Integer.parseInt(question.substring(question.lastIndexOf(' ') + 1).trim());
        String wanted = String.valueOf("ABC".charAt(right ? k % 3 : (k + 1) % 3));
        for (int id : ANSWERS) {
            TextView button = activity.findViewById(id);
            if (button.getText().toString().equals(wanted)) {
                return button;
            }
        }
        throw new AssertionError("no button " + wanted);
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Answers every question of the quiz, the first `right` of them rightly, and returns what the
     * score screen is started with.
     */
    private static Intent playQuiz(MainActivity activity, int right) {
        int total = Integer.parseInt(text(activity, R.id.qstCount).split("/")[1]);
        for (int i = 0; i < total; i++) {
            answerButton(activity, i < right).performClick();
            idle(500);
        }
        if (total == 1) {
            click(activity, R.id.nextButton);
        }
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void splashOpensMainActivityWithItsFirstScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(1200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        assertTrue(main.findViewById(R.id.starButton).isShown());
    }

    @Test
    public void startButtonShowsTheCategoryList() {
        MainActivity activity = startMain();
        click(activity, R.id.starButton);
        assertFalse(activity.findViewById(R.id.starButton).isShown());
        String[] labels = activity.getResources().getStringArray(R.array.category_values);
        for (int i = 0; i < labels.length; i++) {
            View image = activity.findViewById(CategorySelectActivity.getResId("categoryImage" + i, R.id.class));
            assertTrue(image.isShown());
            assertEquals(labels[i], text(activity, CategorySelectActivity.getResId("categoryText" + i, R.id.class)));
        }
    }

    @Test
    public void categoryStartsAQuizOfSixOfItsServerQuestions() {
        seedServer(8);
        MainActivity activity = startMain();
        startQuiz(activity, 1);
        assertEquals("Politique", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("1/6", text(activity, R.id.qstCount));
        assertTrue(text(activity, R.id.textViewQuest).startsWith("1. Politique "));
        assertFalse(activity.findViewById(CategorySelectActivity.getResId("categoryImage1", R.id.class)).isShown());
    }

    @Test
    public void allCategoriesDrawsFromEveryCategory() {
        seedServer(1);
        MainActivity activity = startMain();
        startQuiz(activity, 0);
        assertEquals("1/6", text(activity, R.id.qstCount));
        Set<String> categories = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            String question = text(activity, R.id.textViewQuest);
            categories.add(question.substring(question.indexOf(' ') + 1, question.lastIndexOf(' ')));
            click(activity, R.id.nextButton);
        }
        assertEquals(6, categories.size());
    }

    @Test
    public void answersAreColouredAndMoveToTheNextQuestion() {
        seedServer(6);
        MainActivity activity = startMain();
        startQuiz(activity, 2);
        int hidden = 0;
        for (int id : ANSWERS) {
            if (activity.findViewById(id).getVisibility() == View.GONE) {
                hidden++;
            }
        }
        assertEquals(1, hidden);

        TextView right = answerButton(activity, true);
        right.performClick();
        assertEquals(R.drawable.choose_response_button, background(right));
        assertEquals(activity.getString(R.string.msgInfoSetRepOk), ShadowToast.getTextOfLatestToast());
        assertFalse(right.isEnabled());
        idle(500);
        assertEquals("2/6", text(activity, R.id.qstCount));
        assertTrue(right.isEnabled());
        assertEquals(R.drawable.button_selector, background(right));

        ShadowToast.reset();
        TextView wrong = answerButton(activity, false);
        wrong.performClick();
        assertEquals(R.drawable.wrong_response_button, background(wrong));
        assertNull(ShadowToast.getLatestToast());
        idle(500);
        assertEquals("3/6", text(activity, R.id.qstCount));
    }

    @Test
    public void prevAndNextStopAtTheEndsAndTheLastQuestionCountsTwice() {
        seedServer(6);
        MainActivity activity = startMain();
        startQuiz(activity, 3);
        click(activity, R.id.prevButton);
        assertEquals("1/6", text(activity, R.id.qstCount));
        click(activity, R.id.nextButton);
        assertEquals("2/6", text(activity, R.id.qstCount));
        click(activity, R.id.prevButton);
        assertEquals("1/6", text(activity, R.id.qstCount));
        for (int i = 0; i < 5; i++) {
            click(activity, R.id.nextButton);
        }
        assertEquals("6/6", text(activity, R.id.qstCount));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Prev leaves the count of arrivals on the last question as it is.
        click(activity, R.id.prevButton);
        click(activity, R.id.nextButton);
        assertEquals("6/6", text(activity, R.id.qstCount));
        assertEquals(ScoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipMovesOnAndRestartDrawsANewQuiz() {
        seedServer(8);
        MainActivity activity = startMain();
        startQuiz(activity, 4);
        String first = text(activity, R.id.textViewQuest);
        click(activity, R.id.fabSetAnswerOK);
        assertEquals("2/6", text(activity, R.id.qstCount));

        // The two questions left in the pool make the next quiz.
        click(activity, R.id.fabRestartQuiz);
        idle(300);
        assertEquals("1/2", text(activity, R.id.qstCount));
        assertFalse(text(activity, R.id.textViewQuest).endsWith(first.substring(first.indexOf(' '))));
    }

    @Test
    public void lastQuestionOpensTheScoreScreenWhichSavesTheScore() throws Exception {
        seedServer(6);
        MainActivity activity = startMain();
        startQuiz(activity, 5);
        Intent score = playQuiz(activity, 4);
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("4", score.getStringExtra(ScoreActivity.SCORE_KEY));
        assertEquals("6", score.getStringExtra(ScoreActivity.TOTAL_KEY));

        ScoreActivity scoreActivity = Robolectric.buildActivity(ScoreActivity.class, score).setup().get();
        String shown = text(scoreActivity, R.id.scoreView);
        assertTrue(shown, shown.contains("Votre score est : 4/6"));
        assertTrue(shown, shown.contains(scoreActivity.getString(R.string.DefaultAppreciationText_75)));
        waitUntil(() -> {
            try {
                return storedScores().size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        QuizScoreEntity stored = storedScores().get(0);
        assertEquals("Vie privée", stored.getCategory());
        assertEquals(4, stored.getNbOk());
        assertEquals(4f / 6f, stored.getPercentSuccess(), 1e-6);
    }

    @Test
    public void scoreScreenQuitShowsTheListAndRestartANewQuiz() {
        seedServer(12);
        MainActivity activity = startMain();
        startQuiz(activity, 6);
        Intent score = playQuiz(activity, 0);

        ScoreActivity quitting = Robolectric.buildActivity(ScoreActivity.class, score).setup().get();
        quitting.findViewById(R.id.quiterButton).performClick();
        assertTrue(quitting.isFinishing());
        shadowOf(activity).receiveResult(score, Activity.RESULT_OK, shadowOf(quitting).getResultIntent());
        assertTrue(activity.findViewById(CategorySelectActivity.getResId("categoryImage6", R.id.class)).isShown());

        startQuiz(activity, 6);
        score = playQuiz(activity, 0);
        ScoreActivity restarting = Robolectric.buildActivity(ScoreActivity.class, score).setup().get();
        restarting.findViewById(R.id.restartQuizButton).performClick();
        shadowOf(activity).receiveResult(score, Activity.RESULT_OK, shadowOf(restarting).getResultIntent());
        idle(300);
        assertEquals("Culture générale", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("1/6", text(activity, R.id.qstCount));
    }

    /**
     * On a second launch two days after the first, plays a quiz with `right` right answers and
     * comes back from the score screen; returns the rating prompt, if any.
     */
    private static AlertDialog ratingPromptAfter(int right) {
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
                .putLong("launch_count", 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 2 * 86_400_000L).commit();
        seedServer(6);
        MainActivity activity = startMain();
        startQuiz(activity, 7);
        Intent score = playQuiz(activity, right);
        shadowOf(activity).receiveResult(score, Activity.RESULT_OK,
                new Intent().putExtra(ScoreActivity.RETURN_ACTION, ScoreActivity.QUIT_QUIZ_ACTION));
        idle(1000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void scoreOfHalfAsksForARatingUntilNoIsAnswered() {
        AlertDialog dialog = ratingPromptAfter(3);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0)
                .getBoolean("doNotShowAgain", false));
    }

    @Test
    public void scoreUnderHalfAsksForNoRating() {
        assertNull(ratingPromptAfter(2));
    }

    @Test
    public void quizFileGivesTheQuestionsWhenSet() throws Exception {
        File file = folder.newFile("quiz.txt");
        Files.write(file.toPath(), Arrays.asList("Question du fichier ?", "Réponse du fichier"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ChooseInputFileAct.KEY_PERF_BRUT_INPUT_FILE, file.getPath()).commit();
        seedServer(6);
        MainActivity activity = startMain();
        startQuiz(activity, 1);
        assertEquals("1/1", text(activity, R.id.qstCount));
        assertEquals("1. Question du fichier ?\n", text(activity, R.id.textViewQuest));
        // Its one shown button holds no answer to check, so a tap changes nothing.
        for (int id : ANSWERS) {
            if (activity.findViewById(id).isShown()) {
                activity.findViewById(id).performClick();
            }
        }
        idle(500);
        assertEquals("1/1", text(activity, R.id.qstCount));
    }

    @Test
    public void recreatedMainScreenShowsItsFirstScreenAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle(500);
        assertTrue(activity.findViewById(R.id.starButton).isShown());
    }

    @Test
    public void backHidesSettingsThenLeavesTheQuizThenAsksToQuit() {
        seedServer(6);
        MainActivity activity = startMain();
        startQuiz(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle(100);
        assertTrue(activity.findViewById(R.id.settingsContainer).isShown());
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.settingsContainer).isShown());
        assertTrue(activity.findViewById(R.id.qstCount).isShown());

        activity.onBackPressed();
        View list = activity.findViewById(CategorySelectActivity.getResId("categoryImage1", R.id.class));
        assertTrue(list.isShown());

        activity.onBackPressed();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(activity.isFinishing());
        assertTrue(list.isShown());

        activity.onBackPressed();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }
}

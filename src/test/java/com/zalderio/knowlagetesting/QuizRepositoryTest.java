/*
 * Exercises QuizRepository: a question pool is set directly or read from a file, reload draws a
 * quiz from it, and the getters walk that quiz. repositoryOf builds a pool of multiple-choice
 * items whose right answer is index 0. quiz walks one whole draw and collects its distinct
 * question texts. The tests cover draws without repeats and refilling, pools smaller than a quiz,
 * answer counting, and file loading that depends on the external-storage state.
 */
package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zalderio.knowlagetesting.quizrepository.Question;
import com.zalderio.knowlagetesting.quizrepository.QuestionMult;
import com.zalderio.knowlagetesting.quizrepository.QuizRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class QuizRepositoryTest extends AppTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static QuizRepository repositoryOf(int count) {
        QuizRepository repository = new QuizRepository();
        Vector<Object> questions = new Vector<>();
        for (int i = 0; i < count; i++) {
            // The last argument 0 marks the right answer, as the counting test shows: response 0
            // counts and response 2 does not.
            questions.add(new QuestionMult(i, "Q" + i, "A", "B", "C", "D", 0));
        }
        repository.setQuestion(questions);
        return repository;
    }

    /**
     * The questions of the current quiz, walked with Next from the first.
     */
    private static Set<String> quiz(QuizRepository repository) {
        Set<String> texts = new HashSet<>();
        for (int i = 1; i <= repository.getCountAll(); i++) {
            // The numbering must run from 1 to getCountAll in order.
            Question question = i == 1 ? repository.getCurrentQuestion() : repository.getNextQuestion();
            assertEquals(i, question.getNumero());
            // The text after the first space drops the number prefix, so the set counts distinct
            // pool questions.
            texts.add(question.getQuestion().substring(question.getQuestion().indexOf(' ') + 1));
        }
        return texts;
    }

    @Test
    public void drawsWithoutRepeatsAndRefillsThePoolFromHistory() {
        QuizRepository repository = repositoryOf(8);
        // reload answers false while the pool still holds questions; 8 questions give a quiz of 6
        // and leave 2.
        assertFalse(repository.reload());
        Set<String> first = quiz(repository);
        assertEquals(6, first.size());
        assertEquals(2, repository.getSize());

        assertFalse(repository.reload());
        // The second draw takes just the 2 left, none of them from the first draw.
        Set<String> second = quiz(repository);
        assertEquals(2, second.size());
        second.retainAll(first);
        assertTrue(second.isEmpty());

        // The pool is empty now, so reload refills it from history and answers true. The cycle
        // then repeats, with 6 drawn and 2 left.
        assertTrue(repository.reload());
        assertEquals(6, quiz(repository).size());
        assertEquals(2, repository.getSize());
    }

    @Test
    public void smallPoolMakesAShorterQuizAndAnEmptyOneAPlaceholder() {
        QuizRepository repository = repositoryOf(3);
        repository.reload();
        assertEquals(3, repository.getCountAll());
        assertEquals(3, quiz(repository).size());
        // Next past the last question stays on number 3.
        assertEquals(3, repository.getNextQuestion().getNumero());

        QuizRepository empty = repositoryOf(0);
        empty.reload();
        assertEquals(0, empty.getCountAll());
        // With no questions the quiz is empty, and Previous returns the placeholder text.
        assertEquals("0. ...", empty.getPreviousQuestion().getQuestion());
    }

    @Test
    public void countsTheRightAnswersOfTheCurrentQuiz() {
        QuizRepository repository = repositoryOf(6);
        repository.reload();
        // The first answer is marked right, the second gets index 0 (right) and the third index 2
        // (wrong), for 2 right.
        repository.setCurrentQuestionUserAnswer(true);
        QuestionMult second = (QuestionMult) repository.getNextQuestion();
        second.setUserResponse(0);
        QuestionMult third = (QuestionMult) repository.getNextQuestion();
        third.setUserResponse(2);
        assertEquals(2, repository.getCorrecteAnswerCount());

        // A new draw clears the answers.
        repository.setQuestion(new Vector<>(Arrays.asList(second, third)));
        repository.reload();
        assertEquals(0, repository.getCorrecteAnswerCount());
    }

    @Test
    public void readsAFileOfLinePairs() throws Exception {
        File file = folder.newFile("quiz.txt");
        // Lines alternate question and answer; the trailing Q3 has no answer but still counts,
        // giving 3 questions.
        Files.write(file.toPath(), Arrays.asList("Q1", "R1", "Q2", "R2", "Q3"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuizRepository repository = new QuizRepository();
        repository.init(10, file.getPath(), 0, "Histoire");
        assertEquals(file.getPath(), repository.getsFile());
        assertEquals(3, repository.getSize());
        repository.reload();
        assertEquals(3, quiz(repository).size());
        // setInputFile accepts an existing file.
        assertTrue(repository.setInputFile(file.getPath(), false));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, init keeps no file path.
        repository.init(10, folder.newFile("other.txt").getPath(), 0, "Histoire");
        assertEquals("", repository.getsFile());
    }

    @Test
    public void emptyOrDefaultPathLeavesThePoolToTheServer() throws Exception {
        File file = folder.newFile("quiz.txt");
        Files.write(file.toPath(), Arrays.asList("Q1", "R1"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Null, empty and the default name all leave the path empty and keep the pool of 4 set
        // just before.
        for (String path : new String[]{null, "", QuizRepository.DEFAULT_INPUT_FILE}) {
            QuizRepository repository = repositoryOf(4);
            repository.init(6, path, 0, "Histoire");
            assertEquals("", repository.getsFile());
            assertEquals(4, repository.getSize());
            // A path to a file that does not exist is rejected.
            assertFalse(repository.setInputFile(folder.getRoot() + "/missing.txt", false));
        }
    }
}

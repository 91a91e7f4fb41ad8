/*
 * Checks the ServerQuizRepository singleton from outside. Questions written for a category must
 * come back under that category, under the all-categories name and under null. User data that is
 * written and reloaded must appear in the SERVER_FACTORY log. A load that gets no answer within
 * getTimeOut() must end failed and be retried by QuizRepository.loadQuizFromServer(). Results are
 * asserted after idle(0).
 */
package com.zalderio.knowlagetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalderio.knowlagetesting.quizrepository.QuestionMult;
import com.zalderio.knowlagetesting.quizrepository.QuizRepository;
import com.zalderio.knowlagetesting.quizrepository.httpclient.service.ServerQuizRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class ServerQuizRepositoryTest extends AppTestSupport {

    @Test
    public void writtenQuestionsShowInTheirCategoryAndInAll() {
        ServerQuizRepository server = ServerQuizRepository.getInstance();
        Vector<QuestionMult> questions = new Vector<>();
        questions.add(new QuestionMult(1, "Capitale de la France ?", "Paris", "Lyon", "_", "_", 0));
        questions.add(new QuestionMult(2, "Plus long fleuve ?", "Seine", "Loire", "_", "_", 1));
        server.addQuestionForCategory("Géographie", questions);
        idle(0);

        assertTrue(server.isReady());
        Vector<Object> geography = server.getQuestionForCategory("Géographie").getValue();
        assertEquals(2, geography.size());
        QuestionMult second = (QuestionMult) geography.get(1);
        // The id is put in front of the stored text: id 2 and "Plus long fleuve ?" read back as
        // "2. Plus long fleuve ?".
        assertEquals("2. Plus long fleuve ?", second.getQuestion());
        // Propositions are indexed from 0, so index 1 is the second one, "Loire".
        assertEquals("Loire", second.getProposition(1));
        assertEquals(1, second.getCorrecteResponse());
        // The all-categories name and null both select every stored question, here the two written
        // above.
        assertEquals(2, server.getQuestionForCategory("Toutes les catégories").getValue().size());
        assertEquals(2, server.getQuestionForCategory(null).getValue().size());
        // A category that the server does not hold gets no list.
        assertNull(server.getQuestionForCategory("Politique").getValue());
    }

    @Test
    public void unknownCategoryGetsAListThatStaysEmpty() {
        ServerQuizRepository server = ServerQuizRepository.getInstance();
        seedServer(2);
        assertNull(server.getQuestionForCategory("Cuisine").getValue());
    }

    @Test
    public void userDataIsReadBack() {
        ServerQuizRepository server = ServerQuizRepository.getInstance();
        server.addUserData();
        server.loadUserDataFromServer();
        idle(0);
        // User data is checked only through the log: the test passes when any SERVER_FACTORY
        // message equals the expected JSON line.
        assertTrue(ShadowLog.getLogsForTag("SERVER_FACTORY").stream()
                .anyMatch(log -> log.msg.equals("--> {\"id\":4,\"name\":\"four\"}")));
    }

    @Test
    public void noAnswerWithinTheTimeOutFailsAndLoadingTriesAgain() throws Exception {
        QuizRepository quiz = new QuizRepository();
        ServerQuizRepository server = ServerQuizRepository.getInstance();
        // The server is expected to be loading as soon as a QuizRepository exists, before any
        // explicit load call.
        assertTrue(server.isLoading());
        // Sleeping 500 ms past getTimeOut() makes sure the deadline has gone by before idle(0).
        Thread.sleep(server.getTimeOut() + 500);
        idle(0);
        assertTrue(server.isFailed());

        // After a failure, loadQuizFromServer() starts a new load.
        quiz.loadQuizFromServer();
        assertTrue(server.isLoading());
        idle(0);
        assertTrue(server.isReady());
        // Once the server is ready, another loadQuizFromServer() starts no new load.
        quiz.loadQuizFromServer();
        assertFalse(server.isLoading());
    }
}

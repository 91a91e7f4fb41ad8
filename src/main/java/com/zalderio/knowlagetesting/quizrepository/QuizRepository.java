/*
 * Holds the pool of questions and deals random quizzes from it. The pool (allFileQuestion) is
 * filled from a text file through init or setInputFile, or from a list through setQuestion. reload
 * draws up to defaultQuizSiz distinct questions into questions and moves them from the pool into
 * selectedQuestionsHist, so no question repeats until the pool runs dry and is refilled from that
 * history. Navigation moves index within the current quiz. Call init or setQuestion first, then
 * reload, before navigating or counting answers.
 */
package com.zalderio.knowlagetesting.quizrepository;

import android.os.Environment;
import android.util.Log;

import com.zalderio.knowlagetesting.R;
import com.zalderio.knowlagetesting.quizrepository.httpclient.service.ServerQuizRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class QuizRepository {
    /**
     * Raw draws lie in 0..76 before the modulo in setRandomQstNumber.
     */
    private static final int RAND_MAX_BOUND = 77;
    private static final int RAND_MIN_BOUND = 0;
    /**
     * Passing this path to init counts as a server source, so no file is read.
     */
    public static final String DEFAULT_INPUT_FILE = Environment.getExternalStorageDirectory() + "/Download/quiz.txt";
    public static final int DEFAULT_QUIZ_SIZE = 6;

    private static Random rand = new Random();
    private static final String LOG_TAG = "QUIZ_REPOS";

    private int currentCategoryType;
    private static final String EMPTY_STR = "...";

    /**
     * Questions per quiz. A smaller pool caps it.
     */
    private int defaultQuizSiz = 6;
    private Vector<Question> questions ;

    private Question currentQuestion;

    /**
     * Indexes into allFileQuestion, valid only until setRandomQuestion removes the drawn
     * questions.
     */
    private Vector<Integer> selectedQuestions;
    /**
     * Questions already dealt. They refill the pool once it is empty.
     */
    private Vector<Question> selectedQuestionsHist;
    private Vector<Question> allFileQuestion;
    private  int index;

    /**
     * The current quiz length and the upper bound for index.
     */
    private int nbrTotal;

    /**
     * Null until init sets it to "", which makes setInputFile reread even a path it has already
     * loaded.
     */
    private String sFile;

    public QuizRepository() {
        this.questions = new Vector<>();
        this.selectedQuestions = new Vector<>();
        this.selectedQuestionsHist = new Vector<>();
        this.allFileQuestion = new Vector<>();

        Log.e(LOG_TAG,"Call : loadQuizFromServer");

        // The first repository's getInstance call starts the server fetch; a later one fetches
        // again only after a failed attempt, so the listener is not added twice.
        loadQuizFromServer();

    }

    /**
     * A null, empty or default path marks the source as server, so setInputFile returns false and
     * the pool stays unchanged.
     */
    public  void init(int nbQuestion, String f, int currentCategoryType, String source) {
        setDefaultQuizSiz(nbQuestion);
        sFile = "";
        this.currentCategoryType=currentCategoryType;
        setInputFile(f,DEFAULT_INPUT_FILE.equals(f) || (f == null) || f.isEmpty());

    }

    /**
     * Calls the server only when the shared instance reports a failed attempt. Exceptions are
     * logged, not rethrown.
     */
    public void  loadQuizFromServer() {
        try {
            if (ServerQuizRepository.getInstance().isFailed()) {
                ServerQuizRepository.getInstance().initQuestionFromServer();
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error init server connexion ... " + e);
        }

    }

    /**
     * Every element is cast before the pool is replaced, so a non-Question throws
     * ClassCastException and the old pool survives. The cleared history means the new list starts
     * fresh.
     */
    public void setQuestion(Vector<Object> qsts) {
        Vector<Question> objects = new Vector<Question>();
        qsts.forEach(q->objects.add((Question) q));
        this.allFileQuestion=objects;
        this.selectedQuestionsHist.clear();
    }

    public boolean setInputFile(String f,boolean serverSource) {

        // Needs init to have run first, because sFile is null before that.
        if (this.sFile.equals(f)) return true;

        try {
            Vector<Question> q = new Vector<>();
            if(serverSource){
                Log.w(LOG_TAG,"Source is server. No data will be load.");
            }else{
                q = readQuizFromFile(f);
            }

            // An empty read keeps the previous pool and sFile.
            if (q.size() > 0) {
                this.allFileQuestion = q;
                this.selectedQuestionsHist.clear();
                this.sFile = f;
            } else {
                return false;
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Order matters: the indexes are drawn against the pool before setRandomQuestion removes those
     * questions, and nbrTotal must be set before updateCurrentQst(0) clamps to it. Returns true
     * when the pool was refilled from history.
     */
    public boolean reload() {
        this.index =0;
        boolean recycled = setRandomQstNumber();
        setRandomQuestion();
        this.nbrTotal=this.questions.size();
        updateCurrentQst(0);//==> Init start @
        Log.i(getClass().toString(), "USED FILE :" + sFile);
        return recycled;
    }

    public boolean setDefaultQuizSiz(int nb){
        this.defaultQuizSiz = nb;
        return true;
    }


    /**
     * Example: with a pool of 3, a history of 5 and a size of 6, all 3 are drawn. The next call
     * finds the pool empty, refills it with the 8 in history and returns true.
     */
    private boolean setRandomQstNumber() {

        boolean clean = false;

        if (allFileQuestion.size() == 0) {
            allFileQuestion.addAll(selectedQuestionsHist);
            Log.i(String.valueOf(getClass()),"CLEAN HIST ["+selectedQuestionsHist.size()+"]" );
            selectedQuestionsHist.clear();
            clean = true;
        }
        this.selectedQuestions.clear();
        int i = 0;
        if (allFileQuestion.size() > 0) {
            while (i < defaultQuizSiz && i< allFileQuestion.size()) {
                // For example, with a pool of 10, a draw of 43 gives index 3. Duplicates are drawn
                // again until the count reaches the smaller of the size and the pool.
                int nbRand = getRandNumber() % allFileQuestion.size();
                if (!this.selectedQuestions.contains(nbRand)) {
                    this.selectedQuestions.add(nbRand);
                    i++;
                }
            }
        }
        return clean;

    }

    /* Checks if external storage is available for reading */
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Numbers the drawn questions 1..n in draw order and clears old answers. Question defines no
     * equals, so removeAll drops exactly these objects from the pool.
     */
    private void setRandomQuestion() {

        questions.clear();
        int i = 0;
        for (int j : selectedQuestions) {
            allFileQuestion.get(j).setNumero(++i);
            allFileQuestion.get(j).setUserResponse(false); // ===> Reset user response
            questions.add(allFileQuestion.get(j));
        }
        selectedQuestionsHist.addAll(questions);
        allFileQuestion.removeAll(questions);

    }
    /**
     * Reads groups of six: question, four propositions, then the correct index. A length that is
     * not a multiple of 6 throws ArrayIndexOutOfBoundsException, and a non-numeric index throws
     * NumberFormatException.
     */
    private Vector<QuestionMult>  readQuizFromStrings(String[] c) {
        Vector<QuestionMult> quiz = new Vector<>();
        int i = 0;
        for (int k = 0; k < c.length; k=k+6) {
            String question = c[k];
            String proposition1 = c[k+1];
            String proposition2 = c[k+2];
            String proposition3 = c[k+3];
            String proposition4 = c[k+4];
            int correcteResponse = Integer.parseInt(c[k+5]);
            quiz.add(new QuestionMult(++i, question,proposition1,proposition2,proposition3,proposition4,correcteResponse));
            Log.i(String.valueOf(getClass()), "[" + i + "] -> " + question);
        }

        if(this.currentCategoryType != R.array.all_questions_string){
            Log.w(LOG_TAG,"Source Server is READ ONLY.");
        }
        return quiz;
    }
    /**
     * Reads line pairs, a question followed by an answer line, each ending in "\n" and numbered
     * from 1. Storage that cannot be read gives an empty vector.
     */
    private Vector<Question> readQuizFromFile(String file) throws IOException {


        Vector<Question> quiz;
        if (!isExternalStorageReadable()) {
            return new Vector<Question>();
        }
        File myExternalFile = new File(file);
        quiz = new Vector<Question>();
        try (BufferedReader br = new BufferedReader(new FileReader(myExternalFile))) {

            int i = 0;
            String line;
            String reponse;
            while ((line = br.readLine()) != null) {
                line = line + "\n";
                reponse = br.readLine() + "\n";
                quiz.add(new Question(++i, line, reponse));
                Log.i(String.valueOf(getClass()), "[" + i + "] -> " + line);
            }
        }
        return quiz;
    }

    private int getRandNumber() {
        return rand.nextInt(QuizRepository.RAND_MAX_BOUND) + RAND_MIN_BOUND;
    }

    public Question getPreviousQuestion() {
        updateCurrentQst(-1);

        return currentQuestion;
    }

    public Question getNextQuestion() {
        updateCurrentQst(+1);

        return currentQuestion;
    }

    /**
     * Clamps to [0, nbrTotal-1]. For example, with nbrTotal 6, index 5 plus 1 stays 5. With an
     * empty quiz, index becomes 0 and a placeholder is used.
     */
    private void updateCurrentQst(int step) {

        this.index += step;

        if (this.index > this.nbrTotal - 1) {
            this.index = this.nbrTotal - 1;
        }
        if (this.index < 0) {
            this.index = 0;
        }

        if(this.index < questions.size()){
            this.currentQuestion = questions.get(this.index);
        }else{
            // The placeholder is not in questions, so answers set on it are never counted.
            this.currentQuestion = new Question(0,EMPTY_STR,EMPTY_STR);
        }


    }

    public Question getCurrentQuestion() {
        return this.currentQuestion;
    }

    public int getCountAll() {
        return this.nbrTotal;
    }

    /**
     * The count of questions left undrawn in the pool, not the quiz length.
     */
    public int getSize() {
        return this.allFileQuestion.size();
    }

    public String getsFile() {

        return sFile;
    }

    /**
     * currentQuestion is null until reload runs.
     */
    public void setCurrentQuestionUserAnswer(boolean userAnswerType) {
        this.currentQuestion.setUserResponse(userAnswerType);
    }

    /**
     * Counts only the questions of the current quiz.
     */
    public int getCorrecteAnswerCount() {
        int total = 0;
        for (Question q : questions) {
            if (!q.getUserAnswerCorrect()) continue;
            total++;
        }
        return total;
    }
}

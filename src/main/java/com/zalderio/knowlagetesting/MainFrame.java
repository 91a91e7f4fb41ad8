/*
 * Shows one quiz question at a time from a QuizRepository, with previous and next buttons, four
 * choice views and two floating buttons. onCreateView wires every listener and hides the content.
 * loadQuiz then shows the progress bar, clears the text and sets the toolbar title, and once
 * ServerQuizRepository reports ready it simulates a tap on previous to display a question. Tapping
 * a choice of a multiple-choice question records the answer, colours the view and taps next after
 * 500 ms. When next lands on the last question twice in a row, the score and category are sent to
 * ScoreActivity.
 */
package com.zalderio.knowlagetesting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalderio.knowlagetesting.adsTools.PublisherAdViewTools;
import com.zalderio.knowlagetesting.quizrepository.Question;
import com.zalderio.knowlagetesting.quizrepository.QuestionMult;
import com.zalderio.knowlagetesting.quizrepository.QuizRepository;
import com.zalderio.knowlagetesting.quizrepository.httpclient.service.ServerQuizRepository;

import java.util.HashMap;
import java.util.Map;

public class MainFrame extends Fragment {

    private static final String LOG_TAG = "MAIN_FRAGMENT";
    // Counts how many times in a row the last question was reached
    private int isEndQuiz = 0;
    private boolean isResponseShown = false;
    private QuizRepository quizRepository;
    private View rootView;
    /**
     * Choice views keyed by view id. The order in which this HashMap yields its values decides
     * which proposition index each view shows and which index its tap sends; both use this same
     * map, so they stay matched.
     */
    private Map<Integer, TextView> choiceButtons;
    /**
     * Category name used as the toolbar title by setUpToolBar and sent to ScoreActivity under
     * QUIZ_TYPE_KEY; the id below goes under QUIZ_TYPE_ID_KEY.
     */
    private String currentSelectedCategroy;
    private int currentSelectedCategroyId;

    //indique si la dialog d'avi doit etre affiche ou pas
    private boolean showDialogNow = false;

    private MainActivity mainActivity;
    /**
     * Found in onCreateView; showProgBar reads it, so it must be set before the first showProgBar
     * call.
     */
    private View progressBar;
    private FloatingActionButton floatingButtonRestartQuiz;
    private FloatingActionButton floatingButtonSkipQuestion;
    /**
     * Appearance codes for updateViewAppearance: 1 selects the correct-answer background, and any
     * other value selects the wrong-answer one.
     */
    private final int correcteAnswerButtonAp = 1;
    private final int wrongAnswerButtonAp = 2;

    private Toolbar toolbar;

    /**
     * Used when the system recreates the fragment; taps are ignored while no repository is set.
     */
    public MainFrame() {
        this(null);
    }

    /**
     * The layout id goes to the superclass, but onCreateView still inflates the same layout itself
     * and returns that view.
     */
    public MainFrame(QuizRepository quizRepository) {
        super(R.layout.fragement_main);
        this.quizRepository = quizRepository;
    }

    /**
     * Also stores the category id and name that later feed the toolbar title and the score
     * request.
     */
    public MainFrame(QuizRepository quizRepository, int typeid, String name) {
        this(quizRepository);
        setCurrentCategoryId(typeid);
        setCurrentCategory(name);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_main, container, false);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) this.requireActivity();
        setFabRestartQuizEvent();
        setFabSetAnswerOkEvent();

        setNextButtonEvent();
        setPrevButtonEvent();
        setResponseButtonEvent();
        loadAllGoogleAds();
        initToolBar();
        progressBar = rootView.findViewById(R.id.progress_bar_container);
        // showProgBar(false) removes the progress bar but also makes the content visible, and
        // hideContent(true) then hides the content again. The screen therefore stays empty until
        // loadQuiz runs. Both calls need the floating buttons and progressBar found above.
        showProgBar(false);
        hideContent(true);
        return rootView;
    }

    private void initToolBar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        ((MainActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    private void loadAllGoogleAds() {
        // load the ads after a short delay
        // Runs one second later on this thread's looper and reads rootView only then.
        new Handler().postDelayed(() -> new PublisherAdViewTools().loadAndSetGoogleAds(rootView.findViewById(R.id.publisherAdView_1)), 1000);
    }

    private void setFabRestartQuizEvent() {
        floatingButtonRestartQuiz = rootView.findViewById(R.id.fabRestartQuiz);
        // Restart goes through the activity's loadQuiz, not this fragment's.
        floatingButtonRestartQuiz.setOnClickListener(view -> mainActivity.loadQuiz());
    }

    private void setFabSetAnswerOkEvent() {
        floatingButtonSkipQuestion = rootView.findViewById(R.id.fabSetAnswerOK);
        // Skipping reuses the next button's listener, so a skipped question goes through the same
        // counter and end-of-quiz handling as a normal next.
        floatingButtonSkipQuestion.setOnClickListener(view -> rootView.findViewById(R.id.nextButton).callOnClick());
    }

    private void setPrevButtonEvent() {
        // The 'p' and 'n' branches ignore the answer index, so -1 is passed.
        setEventButtonSetText(R.id.prevButton, 'p', -1);
    }

    private void setNextButtonEvent() {
        setEventButtonSetText(R.id.nextButton, 'n', -1);
    }

    /**
     * Shows the position as number/total; for example, question 3 of 10 gives "3/10".
     */
    private void updateQstCount(int i) {
        String msg = i + "/" + quizRepository.getCountAll();
        TextView qstCountTextField = rootView.findViewById(R.id.qstCount);
        qstCountTextField.setText(msg);
    }

    private void clearAllTextView() {
        TextView t = rootView.findViewById(R.id.textViewQuest);
        t.setText(R.string.EmptyHint);
        // Resets the counter to zero of the total, for example "0/10".
        updateQstCount(0);
        isResponseShown = false;
    }

    private void setResponseButtonEvent() {
        choiceButtons = new HashMap<>();
        choiceButtons.put(R.id.answerButton_1, rootView.findViewById(R.id.answerButton_1));
        choiceButtons.put(R.id.answerButton_2, rootView.findViewById(R.id.answerButton_2));
        choiceButtons.put(R.id.answerButton_3, rootView.findViewById(R.id.answerButton_3));
        choiceButtons.put(R.id.answerButton_4, rootView.findViewById(R.id.answerButton_4));
        int i = 0;
        //Button Event
        for (TextView textView : choiceButtons.values()) {
            // i follows the map's iteration order: the first view yielded sends answer index 0,
            // the next sends 1, and so on. fillChooseResponseMult numbers propositions by the same
            // order.
            setEventTextViewChoice(textView.getId(), 'a', i++);
        }
        //Elle permet de supprimer toute mise en forme precedente
        for (TextView b : choiceButtons.values()) {
            // Any text change on a choice, such as a new question being filled in, clears the
            // colouring left from the previous answer.
            setEventTextViewChanged(b.getId());
        }
    }

    /*chercher et formater les txt pour chaque bouton */
    private void fillChooseResponse(Question questionItem) {
        // A null question leaves the choices as they were.
        if (questionItem == null)
            return;
        if (questionItem instanceof QuestionMult) {
            fillChooseResponseMult((QuestionMult) questionItem);
        } else {
            fillChooseResponseSimple(questionItem);
        }
        // Explicitly restores the neutral background on all four choices, hidden ones included.
        resetDefaultAppearance();
    }

    /**
     * A plain question uses only the first view in map order, filled with the question text; the
     * other three are hidden.
     */
    private void fillChooseResponseSimple(Question questionItem) {
        int i = 0;
        for (TextView text : choiceButtons.values()) {
            if (i == 0) {
                text.setVisibility(View.VISIBLE);
                text.setText(questionItem.getQuestion());
            } else {
                text.setVisibility(View.GONE);
            }
            i++;
        }
    }

    /**
     * Each view i in map order is hidden when the question says proposition i should be, and
     * otherwise shows proposition i. Hidden views keep their old text.
     */
    private void fillChooseResponseMult(QuestionMult questionItem) {
        int i = 0;
        for (TextView text : choiceButtons.values()) {
            if (questionItem.propositionShouldBeHided(i)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(questionItem.getProposition(i));
            }
            i++;
        }
    }

    /**
     * In this class only the choice views are wired here, each with 'a'. The answer index is
     * captured when the listener is created and is what every tap sends.
     */
    private void setEventTextViewChoice(int viewId, char button, int answerIndex) {
        TextView b = choiceButtons.get(viewId);
        b.setOnClickListener(view -> {
            TextView t = rootView.findViewById(R.id.textViewQuest);
            if (quizRepository == null) {
                return;
            }
            switch (button) {
                case 'p':
                    Question prevQuest = quizRepository.getPreviousQuestion();
                    String msgPrev = prevQuest.getQuestion();
                    isResponseShown = false;
                    updateQstCount(prevQuest.getNumero());
                    fillChooseResponse(prevQuest);
                    t.setText(msgPrev);
                    break;
                case 'n':
                    Question nextQuest = quizRepository.getNextQuestion();
                    String msgNext = nextQuest.getQuestion();
                    isResponseShown = false;
                    updateQstCount(nextQuest.getNumero());
                    showMsgEndQuiz(nextQuest);
                    fillChooseResponse(nextQuest);
                    t.setText(msgNext);
                    break;
                case 'a':
                    isResponseShown = !isResponseShown;
                    // answerIndex is the value captured at wiring time, not a position computed at
                    // tap time.
                    updateResponseTextView(viewId, answerIndex);
                    break;



            }
        });
    }

    /**
     * Wires the previous and next buttons. Each one reads the question the repository moves to,
     * resets isResponseShown, refreshes the counter and choices, and then shows the question text.
     */
    private void setEventButtonSetText(int viewId, char button, int answerIndex) {
        Button b = rootView.findViewById(viewId);
        b.setOnClickListener(view -> {
            TextView t = rootView.findViewById(R.id.textViewQuest);
            if (quizRepository == null) {
                return;
            }
            switch (button) {
                case 'p':
                    // Previous skips the end-of-quiz check, so it never opens the score screen.
                    Question prevQuest = quizRepository.getPreviousQuestion();
                    String msgPrev = prevQuest.getQuestion();
                    isResponseShown = false;
                    updateQstCount(prevQuest.getNumero());
                    fillChooseResponse(prevQuest);
                    t.setText(msgPrev);
                    break;
                case 'n':
                    Question nextQuest = quizRepository.getNextQuestion();
                    String msgNext = nextQuest.getQuestion();


                   isResponseShown = false;
                    updateQstCount(nextQuest.getNumero());
                    // This check runs before filling. Reaching the last question twice in a row
                    // starts ScoreActivity, and the question is still filled in behind it.
                    showMsgEndQuiz(nextQuest);
                    fillChooseResponse(nextQuest);
                    t.setText(msgNext);
                    break;
                case 'a':
                    isResponseShown = !isResponseShown;
                    updateResponseButtonView(viewId, answerIndex);
                    break;


            }
        });
    }

    /**
     * The watcher's only action is clearing the answer colouring after the text has changed.
     */
    private void setEventTextViewChanged(int viewId) {
        TextView textView = choiceButtons.get(viewId);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not used
            }

            @Override
            public void afterTextChanged(Editable editable) {
                resetDefaultAppearance();
            }
        });
    }

    /**
     * A plain question has no propositions to check, so a tap on its button is ignored.
     */
    private void updateResponseTextView(int viewId, int answerIndex) {
         TextView textView = choiceButtons.get(viewId);

        if (!(quizRepository.getCurrentQuestion() instanceof QuestionMult)) return;
        QuestionMult questionMult = (QuestionMult) quizRepository.getCurrentQuestion();
        // The repository's current question stores the chosen index, and getUserAnswerCorrect
        // reports whether that index is right.
        questionMult.setUserResponse(answerIndex);
        if (questionMult.getUserAnswerCorrect()) {
            mainActivity.popUpInfo( getString(R.string.msgInfoSetRepOk));
            // Only the correct branch calls setCurrentQuestionUserAnswer; a wrong choice reports
            // nothing to the repository.
            quizRepository.setCurrentQuestionUserAnswer(true);
            updateViewAppearance(textView, correcteAnswerButtonAp);
        } else
            updateViewAppearance(textView, wrongAnswerButtonAp);
        // Disabling every choice for the 500 ms delay keeps a second tap from answering the same
        // question again before next is clicked.
        setEnableAllButtonResponses(false);
        int msDelay = 500;
        // After the delay, next advances the quiz, which refills and recolours the choices, and
        // then the choices are enabled again.
        new Handler().postDelayed(() -> {
            rootView.findViewById(R.id.nextButton).callOnClick();
            setEnableAllButtonResponses(true);
        }, msDelay);
    }

    private void updateViewAppearance(TextView button, int appearance) {
        if(appearance == correcteAnswerButtonAp)
            button.setBackgroundResource(R.drawable.choose_response_button);
        else
            button.setBackgroundResource(R.drawable.wrong_response_button);
    }

    private void updateResponseButtonView(int viewId, int answerIndex) {
        TextView b = choiceButtons.get(viewId);
        QuestionMult question = (QuestionMult) quizRepository.getCurrentQuestion();
        question.setUserResponse(answerIndex);
        if (question.getUserAnswerCorrect()) {
            mainActivity.popUpInfo( getString(R.string.msgInfoSetRepOk));
            quizRepository.setCurrentQuestionUserAnswer(true);
            updateViewAppearance(b, correcteAnswerButtonAp);
        }
        else
            updateViewAppearance(b, wrongAnswerButtonAp);
        int msDelay = 500;
        new Handler().postDelayed(
                                        () -> rootView.findViewById(R.id.nextButton).callOnClick(),msDelay);
    }

    private void setEnableAllButtonResponses(boolean enabled) {
        for (View item : choiceButtons.values()) {
            item.setEnabled(enabled);
        }
    }

    private void resetDefaultAppearance() {
        // reset the choose rep button in case

        for (TextView textView : choiceButtons.values()) {
            textView.setBackgroundResource(R.drawable.button_selector);
        }
    }

    /**
     * isEndQuiz counts consecutive next results whose number equals the total. With 10 questions,
     * the first next that lands on question 10 sets it to 1. Only a following next that again
     * yields number 10 sets it to 2, opens the score screen and resets it. Any other number resets
     * the count to 0.
     */
    private void showMsgEndQuiz(Question nextQuest) {
        if (nextQuest.getNumero() == quizRepository.getCountAll()) {
            //count the number of time when the user is on last question.
            isEndQuiz++;
            if (isEndQuiz > 1) {
                isEndQuiz = 0;
                // show Results:
                int score = quizRepository.getCorrecteAnswerCount();
                int totale = quizRepository.getCountAll();
                // Done before the score screen starts, so isShowDialogNow already reflects this
                // result.
                updateRateDialogShow(score, totale);

                // Pop Up Score activity: ..
                Intent intent = new Intent(mainActivity, ScoreActivity.class);
                intent.putExtra(ScoreActivity.SCORE_KEY, String.valueOf(score));
                intent.putExtra(ScoreActivity.TOTAL_KEY, String.valueOf(totale));
                intent.putExtra(ScoreActivity.QUIZ_TYPE_KEY, currentSelectedCategroy);
                intent.putExtra(ScoreActivity.QUIZ_TYPE_ID_KEY, currentSelectedCategroyId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result is delivered to mainActivity, not to this fragment.
                mainActivity.startActivityForResult(intent, MainActivity.SCORE_REQUEST_CODE);
            }
        } else
            isEndQuiz = 0;
    }

    /**
     * Uses an integer percentage that truncates: 5 of 10 gives 50 and sets the flag, while 4 of 9
     * gives 44 and clears it.
     */
    private void updateRateDialogShow(int score, int totale) {
        showDialogNow = (score * 100 / totale) >= 50;
    }

    /**
     * The progress bar and the quiz content are shown alternately: turning the bar on hides the
     * content, and turning it off shows it.
     */
    public void showProgBar(boolean on) {
        if (!on) {
            progressBar.setVisibility(View.GONE);
            hideContent(false);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            hideContent(true);
        }
    }

    public void loadQuiz() {
        final int timeToCallModule = 300;
        final int timeToRetry = 100;
        // While the view is not yet created, the whole load is retried every 100 ms.
        if (rootView != null) {

            showProgBar(true);
            // clear all default value
            clearAllTextView();
            setUpToolBar();

            // If the server repository is not ready, readiness is checked once more after 300 ms.
            // If it is still not ready then, the progress bar stays up and no question is shown.
            if (ServerQuizRepository.getInstance().isReady()) {
                showProgBar(false);
                // The first question is displayed by simulating a tap on previous. Whatever
                // getPreviousQuestion returns is shown, and the end-of-quiz check is not run.
                clickPrevButton();
            } else {
                new Handler().postDelayed(() -> {
                    if (ServerQuizRepository.getInstance().isReady()) {
                        showProgBar(false);
                        clickPrevButton();
                    }

                }, timeToCallModule);
            }

        } else {
            Log.e(LOG_TAG, "Can't load quiz .. retry in " + timeToRetry);
            new Handler().postDelayed(this::loadQuiz, timeToRetry);
        }


    }

    public void clickPrevButton() {
        rootView.findViewById(R.id.prevButton).callOnClick();
    }

    /**
     * INVISIBLE rather than GONE keeps the content's space in the layout while it is hidden. When
     * rootView is null, the call only logs a warning.
     */
    public void hideContent(boolean hideContent) {

        if (rootView != null) {
            int visibility = View.VISIBLE;
            if (hideContent)
                visibility = View.INVISIBLE;
            rootView.findViewById(R.id.rootLayoutId).setVisibility(visibility);
            floatingButtonRestartQuiz.setVisibility(visibility);
            floatingButtonSkipQuestion.setVisibility(visibility);

        } else {
            Log.w(LOG_TAG, "RootView not ready .. try later");
        }

    }

    public void setCurrentCategory(String currentSelectedCategroy) {
        this.currentSelectedCategroy = currentSelectedCategroy;
    }

    public void setCurrentCategoryId(int currentSelectedCategroyId) {
        this.currentSelectedCategroyId = currentSelectedCategroyId;
    }



    /**
     * True after a finished quiz scored at least 50 percent, until setShowDialogNow changes it.
     */
    public boolean isShowDialogNow() {
        return showDialogNow;
    }

    public void setShowDialogNow(boolean showDialogNow) {
        this.showDialogNow = showDialogNow;
    }

    /**
     * Follows the same path as the restart floating button, which calls the activity's loadQuiz.
     */
    public void restartQuiz() {
        floatingButtonRestartQuiz.callOnClick();
    }

    /**
     * Requires onCreateView to have found the toolbar.
     */
    public void setUpToolBar() {
        toolbar.setTitle(currentSelectedCategroy);
    }

    /**
     * An overload, not the lifecycle callback the system calls, so only explicit callers reach it.
     * It stores the mode as the category id and the name as the category, which the next loadQuiz
     * and the score request then use.
     */
    public void onResume(int mode, String name) {
        super.onResume();
        setCurrentCategory(name);
        setCurrentCategoryId(mode);
    }
}

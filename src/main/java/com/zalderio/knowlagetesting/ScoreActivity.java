/*
 * Shows the result of a finished quiz and returns the user's next step to the activity that
 * started it. onCreate reads score, total and theme as string extras, stores a score record on
 * first creation, and shows the score with an appreciation message. Its quit and restart buttons
 * set a result and finish. A pie chart and a line chart fragment are fed by two LiveData queries
 * on the application's PersistenceManager repository, and both the switch and each database
 * emission flip which chart is visible.
 */
package com.zalderio.knowlagetesting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zalderio.knowlagetesting.adsTools.InterstitialAdTools;
import com.zalderio.knowlagetesting.adsTools.PublisherAdViewTools;
import com.zalderio.knowlagetesting.graphicalTools.AbstractPlotRender;
import com.zalderio.knowlagetesting.graphicalTools.InterfaceFragmentView;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.LineChartFragment;
import com.zalderio.knowlagetesting.graphicalTools.mpChart.PieChartFragment;
import com.zalderio.knowlagetesting.persistence.PersistenceManager;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ScoreActivity extends AppCompatActivity {

    private static final String LOG_TAG = "SCORE_ACT";
    /**
     * Extra keys sent by the quiz screen; score and total travel as strings.
     */
    public static final String SCORE_KEY = "SCORE";
    public static final String TOTAL_KEY = "TOTAL";
    public static final String QUIZ_TYPE_KEY = "QUIZ_TYPE";
    public static final String QUIZ_TYPE_ID_KEY = "QUIZ_TYPE_ID";
    public static final String QUIT_QUIZ_ACTION = "QUIT";
    /**
     * Result extra key; its value is QUIT_QUIZ_ACTION or RESTART_QUIZ_ACTION, depending on which
     * button was pressed.
     */
    public static final String RETURN_ACTION = "RETURN_ACTION";
    public static final String RESTART_QUIZ_ACTION = "RESTART_QUIZ";

    private InterstitialAdTools interstitialAdTools;
    private PieChartFragment pieFrag;
    private LineChartFragment lineFrag;
    /**
     * The chart currently selected; it stays null after recreation until switchFrag first runs.
     */
    private InterfaceFragmentView actualFrag;

    /**
     * Sets RESULT_OK with the chosen action but does not finish; setButtonEvent calls finish right
     * after.
     */
    public void endActivity(String value) {
        Intent intent = new Intent();
        intent.putExtra(RETURN_ACTION, value);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(Activity.RESULT_OK, intent);
    }

    private void setButtonEvent(Button quit, final String act) {
        quit.setOnClickListener(view -> {
            endActivity(act);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent receivedIntent = getIntent();
        String score = receivedIntent.getStringExtra(SCORE_KEY);
        String total = receivedIntent.getStringExtra(TOTAL_KEY);
        String theme = receivedIntent.getStringExtra(QUIZ_TYPE_KEY);

        // This runs before setContentView, and only on the first creation, so a recreated screen
        // does not save the score twice. Missing or non-numeric extras throw NumberFormatException
        // here, unlike getMotifMsgByScore, which catches it.
        if (savedInstanceState == null) saveDataInDb(theme, score, total);

        setContentView(R.layout.activity_score);
        //hide tool bar
        ActionBar actionBar = getSupportActionBar();
        // Throws if the theme provides no action bar.
        Objects.requireNonNull(actionBar).hide();
        setInterstitialAds();

        String result = "Votre score est : " + score + "/" + total;
        TextView textView = findViewById(R.id.scoreView);
        // The second line is chosen from the integer percentage in getMotifMsgByScore.
        textView.setText("\n\n" + result + "\n\n" + getMotifMsgByScore(score, total));

        Button quit = findViewById(R.id.quiterButton);
        setButtonEvent(quit, QUIT_QUIZ_ACTION);
        Button restart = findViewById(R.id.restartQuizButton);
        setButtonEvent(restart, RESTART_QUIZ_ACTION);

        setHeightScoreTextView();
        new PublisherAdViewTools().loadAndSetGoogleAds(findViewById(R.id.publisherAdView));
        setGraphicalPlotOption(savedInstanceState);
    }

    private void saveDataInDb(String theme, String score, String total) {

        int scoreInt = Integer.parseInt(score);
        int totalInt = Integer.parseInt(total);
        Date date = new Date(System.currentTimeMillis());

        // The stored ratio uses float division, so 7 of 10 gives 0.7, and a total of 0 yields
        // infinity or NaN rather than an exception.
        QuizScoreEntity quizScoreEntity = new QuizScoreEntity(date, theme,
                (float) scoreInt / totalInt, scoreInt, totalInt);

        // The application object must be a PersistenceManager, otherwise this cast throws.
        PersistenceManager manager = (PersistenceManager) super.getApplication();

        manager.getRepository().insertValue(quizScoreEntity);
        // The sleep runs on the main thread inside onCreate, so it delays the screen by 100 ms.
        try {
            // short pause after the insert
            TimeUnit.MILLISECONDS.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void addWebViewListener() {
        final Switch mySwitch = findViewById(R.id.switch_plot_type);
        // A click flips the visible chart first, then labels the switch according to its new
        // checked state.
        mySwitch.setOnClickListener(v -> {


            switchFrag();

            if (mySwitch.isChecked()) {
                mySwitch.setText(R.string.swith_plot_type_txt_checked);
                // The toggle is enabled
            } else {
                mySwitch.setText(R.string.swith_plot_type_txt_not_checked);
                // The toggle is disabled
            }
        });

        // Reloads whichever chart actualFrag currently points to.
        findViewById(R.id.button_reset_view).setOnClickListener(view -> actualFrag.reloadWebView());
    }

    private void loadAndSetFromDB() {
        PersistenceManager manager = (PersistenceManager) super.getApplication();
        // Both observers are tied to this activity's lifecycle. Each emission hands its rows to
        // one chart and then calls switchFrag, so every database update also flips the visible
        // chart, whatever the switch's state.
        manager.getRepository().getAllScors().observe(this, quizScore -> {
            pieFrag.getWebPlotRender().setDbDataForId(quizScore);
            switchFrag();
        });

        manager.getRepository().getAllScorsOrdredByDate(AbstractPlotRender.MIN_DATE_PLOT
                , AbstractPlotRender.MAX_DATE_PLOT).observe(this, quizScore -> {
            lineFrag.getWebPlotRender().setDbDataForDate(quizScore);
            switchFrag();
        });
    }

    private void setGraphicalPlotOption(Bundle savedInstanceState) {
        // The fragments are created only on the first creation; later the restored ones are used.
        if (savedInstanceState == null) {
            lineFrag = LineChartFragment.newInstance("Progression par date");
            actualFrag = pieFrag = PieChartFragment.newInstance("Progression par note");

            getFragmentManager().beginTransaction()
                    .add(R.id.webViewMainContainer, pieFrag)
                    .commit();

            getFragmentManager().beginTransaction()
                    .add(R.id.webViewMainContainer2, lineFrag)
                    .commit();
            // The pie chart starts as actualFrag while its own container is hidden and the line
            // chart's is visible. The first switchFrag call therefore shows the line chart, and
            // the next one shows the pie chart.
            findViewById(R.id.webViewMainContainer).setVisibility(View.GONE);
        } else {
            // Restored fragments are found by their container ids; actualFrag is not restored and
            // stays null.
            pieFrag = (PieChartFragment) getFragmentManager().findFragmentById(R.id.webViewMainContainer);
            lineFrag = (LineChartFragment) getFragmentManager().findFragmentById(R.id.webViewMainContainer2);
        }
        addWebViewListener();
        loadAndSetFromDB();


    }

    private void switchFrag() {

        // Any actualFrag other than the pie chart, null included, leads to the else branch and
        // selects the pie chart.
        if (actualFrag instanceof PieChartFragment) {
            actualFrag = lineFrag;
            findViewById(R.id.webViewMainContainer).setVisibility(View.GONE);
            findViewById(R.id.webViewMainContainer2).setVisibility(View.VISIBLE);

        } else {
            actualFrag = pieFrag;
            findViewById(R.id.webViewMainContainer2).setVisibility(View.GONE);
            findViewById(R.id.webViewMainContainer).setVisibility(View.VISIBLE);
        }

        // Draws the newly selected chart after its container has been made visible.
        actualFrag.displayChar();
    }

    private void setHeightScoreTextView() {
        TextView labelScoreView = findViewById(R.id.scoreView);
        LinearLayout parent = findViewById(R.id.parentLayoutScoreView);
        //on attend quelque Mls pour le premier affichage!
        new Handler().postDelayed(() -> {
            // This runs once, after 200 ms, when layout has produced real heights. If the score
            // text is shorter than the parent minus the top margin, it grows by one margin. For
            // example, a parent of 1000 px, a margin of 100 px and a text of 400 px give a new
            // height of 500 px.
            int prefHeight = (int) (parent.getHeight() - getResources().getDimension(R.dimen.marginTopScoreView));
            if (labelScoreView.getHeight() < prefHeight)
                labelScoreView.setHeight((int) (labelScoreView.getHeight() + getResources().getDimension(R.dimen.marginTopScoreView)));
        }, 200);
    }

    private String getMotifMsgByScore(String score,String total) {
        // The _50 text is the fallback kept when parsing fails, including for a missing extra,
        // since parseInt rejects null with NumberFormatException.
        String msg = getString(R.string.DefaultAppreciationText_50);

            try {
            int scoreInt = Integer.parseInt(score);
            int totalInt = Integer.parseInt(total);
            // The integer percentage picks the message. Below 40, below 50 and below 60 select
            // _40, _50 and _60. 7 of 10 gives 70 and the _75 text, and 17 of 20 gives 85 and the
            // default text.
            int rate = 100 * scoreInt / totalInt;
            if (rate < 40)
                msg = getString(R.string.DefaultAppreciationText_40);
            else if (rate < 50)
                msg = getString(R.string.DefaultAppreciationText_50);
            else if (rate < 60)
                msg = getString(R.string.DefaultAppreciationText_60);
            else if (rate < 85)
                msg = getString(R.string.DefaultAppreciationText_75);
            else
                msg = getString(R.string.DefaultAppreciationText);
        } catch (NumberFormatException ignored) {
        }
        return msg;
    }

    private void setInterstitialAds() {
        interstitialAdTools = new InterstitialAdTools(this, R.string.unit_id_ads_inters_main);
    }

}

/*
 * Builds test quiz scores starting on the second of the previous month, placing a varying number
 * of category entries on randomly spaced days up to day index 29, each with a randomly chosen
 * success ratio.
 */
package com.zalderio.knowlagetesting.persistence.db;

import android.util.Log;

import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;
import com.zalderio.knowlagetesting.persistence.model.QuizCategories;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Generates random quiz scores for test data.
 */

class DataGenerator {
    private static final String LOG_TAG = "DATA_GENERATOR";
    private static Random radom = new Random();

    private static final float[] percentSuccess = new float[]{0.3f, 0.6f, 0.7f, 0.2f, 0.1f, 0.7f, 0.9f, 1};
    private static final int[] nbOks = new int[]{1, 2, 3, 3, 6, 7, 9, 10};
    private static final int[] nbTotals = new int[]{10, 10, 10, 10, 10, 10, 10, 10};

    static List<QuizScoreEntity> generateScores() {
        List<QuizScoreEntity> quizScores = new ArrayList<>();
        Calendar c = Calendar.getInstance();

        // A lenient Calendar rolls month -1 into December of the previous year; the time of day
        // stays the current one.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1);
        c.set(Calendar.DATE, 2);

        int maxWeek = 30;
        int i = 0;
        while (i < maxWeek) {
            // Day i gets i % nbr entries, one hour apart, each using the category and nbOk at
            // index cpt; day 0 and multiples of nbr get none.
            int nbCat = i % QuizCategories.nbr;
            int cpt = 0;
            while (cpt < nbCat) {
                Date date = new Date(c.getTime().getTime() + TimeUnit.DAYS.toMillis(i) + TimeUnit.HOURS.toMillis(cpt));
                Log.e(LOG_TAG, "DataGenerator : generate data " + " : date " + date);
                QuizScoreEntity entity = new QuizScoreEntity(date, QuizCategories.cat[cpt]
                        .getLabelle(), percentSuccess[radom.nextInt(8)]
                        , nbOks[cpt], nbTotals[cpt]);
                quizScores.add(entity);
                cpt++;
            }
            // Steps 0 to 3 days, so a step of 0 repeats day i and produces duplicate timestamps.
            i += radom.nextInt(4);
        }
        return quizScores;
    }

}

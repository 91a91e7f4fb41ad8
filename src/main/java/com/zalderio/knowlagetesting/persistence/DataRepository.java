/*
 * Gives the app one shared access point to quiz scores. A mediator LiveData mirrors the DAO's list
 * of all scores, date-range queries go straight to the view DAO, and inserts and cleanups run on
 * executors off the caller's thread. The instance is created once through getInstance.
 * setExecutors must run before insertValue or cleanUpAllData, since both dereference the stored
 * executors.
 */
package com.zalderio.knowlagetesting.persistence;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.zalderio.knowlagetesting.persistence.db.AppDatabase;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import java.util.Date;
import java.util.List;

/**
 * Singleton Repository need to confer with Thread
 */
public class DataRepository {

    private final static String LOG_TAG = "DATA_REPOSITORY";
    private static DataRepository sInstance;

    private AppExecutors appExecutors;

    private final AppDatabase mDatabase;
    private MediatorLiveData<List<QuizScoreEntity>> mObServableScores;

    private DataRepository(final AppDatabase database) {
        mDatabase = database;
        mObServableScores = new MediatorLiveData<>();
        // Registering the DAO source here lets the mediator receive the scores list whenever it
        // has an active observer.
        addObservableSource();
    }

    /**
     * Request to add or replace data to our live data observable.
     */
    private void addObservableSource() {
        mObServableScores.addSource(this.mDatabase.quizScoreDao().loadAllScores(),
                volumes -> {
                    Log.i(LOG_TAG, "Loading data from DB grouped by score : " +volumes.size());
                    // Lists that arrive while the created flag in AppDatabase still holds no value
                    // are logged and dropped. That flag is posted asynchronously, so an early
                    // emission is skipped until the DAO emits again.
                    if (mDatabase.getDatabaseCreated().getValue() != null) {
                        mObServableScores.postValue(volumes);
                    }else{
                        Log.i(LOG_TAG, "Database was not ready!");
                    }
                });

    }

    /**
     * Once the instance exists, the database argument of later calls is ignored.
     */
    static DataRepository getInstance(final AppDatabase database) {
        if (sInstance == null) {
            synchronized (DataRepository.class) {
                if (sInstance == null) {
                    sInstance = new DataRepository(database);
                }
            }
        }
        return sInstance;
    }

    public LiveData<List<QuizScoreEntity>> getAllScors() {
        return mObServableScores;
    }

    /**
     * Not routed through the mediator, so these results are not gated by the created flag.
     */
    public LiveData<List<DateScoreEntity>> getAllScorsOrdredByDate(Date start, Date end) {
        Log.i(LOG_TAG, "Load data by date between ["+start+"] and ["+end+"]" );
        return mDatabase.dateScoreDao().loadAllScoresOrderByDate(start, end);
    }

    public void insertValue(final QuizScoreEntity nextValue) {
        Log.i(LOG_TAG, "Insert value " +nextValue  );

        appExecutors.networkIO().execute(() ->{
            Log.i(LOG_TAG, "Insert value OK : "+mDatabase.quizScoreDao().insert(nextValue) );
        });
    }

    /**
     * Clean up database, delete all data anteriors at given date.
     *
     * @param dateMax : Date limit beyond which data which will be removed
     */
    public void cleanUpAllData(Date dateMax) {
        if (sInstance != null) {
            AppDatabase.cleanUpData(mDatabase, sInstance.appExecutors, dateMax);
        }
    }

    void setExecutors(AppExecutors appExecutors) {
        if (sInstance != null) {
            sInstance.appExecutors = appExecutors;
        }

    }
}

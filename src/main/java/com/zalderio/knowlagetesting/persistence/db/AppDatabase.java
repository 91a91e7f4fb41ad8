/*
 * Room database holding the quiz_score table and the DateScoreEntity view, exposed as a lazily
 * built process-wide instance. getInstance builds it with a callback whose onOpen deletes the rows
 * selected for the date in AbstractPlotRender.MIN_DATE_PLOT and then sets a created flag. The flag
 * is also set at build time when the database file already exists on disk. DataRepository reads
 * that flag through getDatabaseCreated before forwarding query results, and calls cleanUpData with
 * its own cutoff.
 */
package com.zalderio.knowlagetesting.persistence.db;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalderio.knowlagetesting.graphicalTools.AbstractPlotRender;
import com.zalderio.knowlagetesting.persistence.AppExecutors;
import com.zalderio.knowlagetesting.persistence.db.dao.DateScoreDao;
import com.zalderio.knowlagetesting.persistence.db.dao.QuizScoreDao;
import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;
import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import java.util.Date;
import java.util.List;

/**
 * Implementation of the database for our application.
 * We use basic Singleton pattern.
 */
@Database(entities = {QuizScoreEntity.class}
        , version = 1
        , views = {DateScoreEntity.class}
        , exportSchema = true)
public abstract class AppDatabase extends RoomDatabase {

    // --- SINGLETON ---
    private static volatile AppDatabase sInstance;

    private static final String LOG_TAG = "APP_DATABASE";
    private static final String DATABASE_NAME = "basic-score-db";

    // Holds null until setDatabaseCreated posts true; nothing in this class sets it back to false.
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();

    // --- DAO ---

    public abstract QuizScoreDao quizScoreDao();

    public abstract DateScoreDao dateScoreDao();


    // Double-checked locking on the volatile field lets concurrent first callers build only one
    // instance; later calls ignore both arguments.
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    Log.i(LOG_TAG, "create new db instance");
                    // Init database
                    sInstance = buildDatabase(context.getApplicationContext(), executors);

                    // Mark the database as created if it already exists on disk
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static AppDatabase buildDatabase2(Context appContext) {
        Log.i(LOG_TAG, "appDatabase:buildDatabase2() " );
        return Room.databaseBuilder(appContext.getApplicationContext(), AppDatabase.class,DATABASE_NAME)
                .build();
    }
    private static AppDatabase buildDatabase(final Context appContext, final AppExecutors executors) {
        return Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        // Room opens the database on first real access, after getInstance has
                        // stored the instance, so this call returns that same instance.
                        AppDatabase dbInstance  =AppDatabase.getInstance(appContext, executors);
                        // Cleanup is only queued on the network executor, so setDatabaseCreated
                        // below runs before the deletions finish.
                        cleanUpData(dbInstance,executors, AbstractPlotRender.MIN_DATE_PLOT);
                        dbInstance.setDatabaseCreated();
                    }

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);

                        executors.diskIO().execute(() -> {
                        });
                    }
                })
                .build();
    }

    private static final Migration MIGRATION_1_2_X = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    private void setDatabaseCreated() {
        mIsDatabaseCreated.postValue(true);
    }


    private  static void insertData(final AppDatabase database, AppExecutors executors
            , List<QuizScoreEntity> data) {

        executors.networkIO().execute(() -> {
                    database.runInTransaction(() -> {
                        Log.i(LOG_TAG, "Population de la base avec les données "+data.size());
                        database.quizScoreDao().insertAll(data);
                    });
                }

        );
    }

    private void updateDatabaseCreated(final Context context) {
        // Only checks that the file exists; the onOpen callback sets the flag for a newly created
        // database.
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated();
        }
    }

    // Observers receive true once it is set; a null value means the database has not yet been
    // marked as created.
    public LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }


    /**
     * Insert random data into our Database
     * @param database AppDatabase instance
     */
    private static void populateDbRandomSeries(final AppDatabase database, AppExecutors executors) {
        List<QuizScoreEntity> list = DataGenerator.generateScores();
        Log.e(LOG_TAG, "Insert generated data "+list.size());
        insertData(database, executors, list );
    }

    // Runs on the network executor inside one transaction, so loading the rows that loadByDate
    // returns for this date and deleting them happen together or not at all. The method returns at
    // once without waiting for completion.
    public static void cleanUpData(final AppDatabase database, AppExecutors executors, Date date) {

        Log.i(LOG_TAG, "Cleaning data .." );
        executors.networkIO().execute(() -> {
            database.runInTransaction(() -> {
                        List<QuizScoreEntity> list = database.quizScoreDao().loadByDate(date);
                        Log.e(LOG_TAG, "Cleaning : "+list.size()+" elements. (Before <"+date+">)");
                        database.quizScoreDao().deleteDepricateData(list);
                    });
                }

        );
    }

}

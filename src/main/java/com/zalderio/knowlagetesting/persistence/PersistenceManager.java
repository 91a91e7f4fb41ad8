package com.zalderio.knowlagetesting.persistence;

import android.app.Application;
import android.content.Context;

import com.zalderio.knowlagetesting.persistence.db.AppDatabase;

/**
 * Android Application implementation to define specitics of our Application.
 */
public class PersistenceManager extends Application {

    private AppExecutors mAppExecutors = new AppExecutors();


    /* (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // This replacement must come before getRepository, so the database is built with this
        // instance.
        mAppExecutors = new AppExecutors();
       getRepository().setExecutors(mAppExecutors);
    }

    /**
     * Retoune le Singleton du repository
     * @return repository
     */
    public DataRepository getRepository() {
        // The first call fixes both the database and the executors. Later calls reuse both
        // singletons.
        return DataRepository.getInstance(getDatabase(this));
    }

    /**
     * Returns the sqlite database stored on the disk.
     * @param context Application Context which help-us to have accessto the database path
     * @return Singleton of AppDatabase which provides all DAO to the database
     */
    private AppDatabase getDatabase(Context context) {
            return AppDatabase.getInstance(context, mAppExecutors);
    }

}

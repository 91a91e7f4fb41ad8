package com.zalderio.knowlagetesting.persistence.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;

import java.util.Date;
import java.util.List;

/**
 * Access to the DateScoreEntity view; DateScoreDao_Impl holds the SQL.
 */
@Dao
public interface DateScoreDao {

    @Query("SELECT * FROM DateScoreEntity WHERE date BETWEEN :start AND :end ORDER BY date ASC")
    LiveData<List<DateScoreEntity>> loadAllScoresOrderByDate(Date start, Date end);
}

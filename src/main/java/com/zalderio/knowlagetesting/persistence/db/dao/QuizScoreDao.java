package com.zalderio.knowlagetesting.persistence.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import java.util.Date;
import java.util.List;

/**
 * Access to the quiz_score table; QuizScoreDao_Impl holds the SQL.
 */
@Dao
public interface QuizScoreDao {

    /**
     * One row per distinct score, whose id holds how many quizzes had that score.
     */
    @Query("SELECT count(*) AS id, max(date) AS date, category, getPercentSuccess, nbOk, nbTotal FROM quiz_score GROUP BY getPercentSuccess")
    LiveData<List<QuizScoreEntity>> loadAllScores();

    @Query("SELECT * FROM quiz_score WHERE date < :date")
    List<QuizScoreEntity> loadByDate(Date date);

    @Insert
    long insert(QuizScoreEntity quizScore);

    @Insert
    void insertAll(List<QuizScoreEntity> quizScores);

    @Delete
    void deleteDepricateData(List<QuizScoreEntity> quizScores);
}

package com.zalderio.knowlagetesting.persistence.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written in the style of Room 2.2.5's generated code, against the schema of AppDatabase_Impl.
 * Dates are stored as INTEGER milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizScoreDao_Impl implements QuizScoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QuizScoreEntity> __insertionAdapterOfQuizScoreEntity;

  private final EntityDeletionOrUpdateAdapter<QuizScoreEntity> __deletionAdapterOfQuizScoreEntity;

  public QuizScoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizScoreEntity = new EntityInsertionAdapter<QuizScoreEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif lets an id of 0 take the next AUTOINCREMENT value.
        return "INSERT OR ABORT INTO `quiz_score` (`id`,`date`,`category`,`getPercentSuccess`,`nbOk`,`nbTotal`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizScoreEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDate().getTime());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        stmt.bindDouble(4, value.getPercentSuccess());
        stmt.bindLong(5, value.getNbOk());
        stmt.bindLong(6, value.getNbTotal());
      }
    };
    this.__deletionAdapterOfQuizScoreEntity = new EntityDeletionOrUpdateAdapter<QuizScoreEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `quiz_score` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizScoreEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insert(final QuizScoreEntity quizScore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQuizScoreEntity.insertAndReturnId(quizScore);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<QuizScoreEntity> quizScores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizScoreEntity.insert(quizScores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDepricateData(final List<QuizScoreEntity> quizScores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuizScoreEntity.handleMultiple(quizScores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<QuizScoreEntity>> loadAllScores() {
    final String _sql = "SELECT count(*) AS id, max(date) AS date, category, getPercentSuccess, nbOk, nbTotal FROM quiz_score GROUP BY getPercentSuccess";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"quiz_score"}, false, new Callable<List<QuizScoreEntity>>() {
      @Override
      public List<QuizScoreEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __entityCursorConverter_QuizScoreEntity(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<QuizScoreEntity> loadByDate(final Date date) {
    final String _sql = "SELECT * FROM quiz_score WHERE date < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, date.getTime());
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __entityCursorConverter_QuizScoreEntity(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<QuizScoreEntity> __entityCursorConverter_QuizScoreEntity(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfGetPercentSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "getPercentSuccess");
    final int _cursorIndexOfNbOk = CursorUtil.getColumnIndexOrThrow(_cursor, "nbOk");
    final int _cursorIndexOfNbTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "nbTotal");
    final List<QuizScoreEntity> _result = new ArrayList<QuizScoreEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final QuizScoreEntity _item = new QuizScoreEntity();
      _item.setId(_cursor.getLong(_cursorIndexOfId));
      _item.setDate(_cursor.isNull(_cursorIndexOfDate) ? null : new Date(_cursor.getLong(_cursorIndexOfDate)));
      _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
      _item.setGetPercentSuccess(_cursor.getFloat(_cursorIndexOfGetPercentSuccess));
      _item.setNbOk(_cursor.getInt(_cursorIndexOfNbOk));
      _item.setNbTotal(_cursor.getInt(_cursorIndexOfNbTotal));
      _result.add(_item);
    }
    return _result;
  }
}

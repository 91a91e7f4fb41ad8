package com.zalderio.knowlagetesting.persistence.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written in the style of Room 2.2.5's generated code, against the DateScoreEntity view of
 * AppDatabase_Impl. Dates are stored as INTEGER milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DateScoreDao_Impl implements DateScoreDao {
  private final RoomDatabase __db;

  public DateScoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<DateScoreEntity>> loadAllScoresOrderByDate(final Date start, final Date end) {
    final String _sql = "SELECT * FROM DateScoreEntity WHERE date BETWEEN ? AND ? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, start.getTime());
    }
    _argIndex = 2;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, end.getTime());
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"DateScoreEntity"}, false, new Callable<List<DateScoreEntity>>() {
      @Override
      public List<DateScoreEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfNbOk = CursorUtil.getColumnIndexOrThrow(_cursor, "nbOk");
          final int _cursorIndexOfNbTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "nbTotal");
          final int _cursorIndexOfPercentSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "percentSuccess");
          final List<DateScoreEntity> _result = new ArrayList<DateScoreEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DateScoreEntity _item = new DateScoreEntity();
            _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
            _item.setDate(_cursor.isNull(_cursorIndexOfDate) ? null : new Date(_cursor.getLong(_cursorIndexOfDate)));
            _item.setNbOk(_cursor.getInt(_cursorIndexOfNbOk));
            _item.setNbTotal(_cursor.getInt(_cursorIndexOfNbTotal));
            _item.setPercentSuccess(_cursor.getFloat(_cursorIndexOfPercentSuccess));
            _result.add(_item);
          }
          return _result;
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
}

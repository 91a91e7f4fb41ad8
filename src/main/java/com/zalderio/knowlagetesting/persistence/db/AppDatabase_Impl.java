/*
 * Concrete AppDatabase that wires the schema into SQLite. Its open helper creates the quiz_score
 * table, its id index and the DateScoreEntity view. On every open it checks an existing file
 * against the expected columns, index and view SQL, and it relays create, open and
 * destructive-migration events to registered callbacks such as the one built in AppDatabase. The
 * invalidation tracker links the view to its base table, and the two DAO getters each hand out one
 * lazily created instance.
 */
package com.zalderio.knowlagetesting.persistence.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalderio.knowlagetesting.persistence.db.dao.DateScoreDao;
import com.zalderio.knowlagetesting.persistence.db.dao.DateScoreDao_Impl;
import com.zalderio.knowlagetesting.persistence.db.dao.QuizScoreDao;
import com.zalderio.knowlagetesting.persistence.db.dao.QuizScoreDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile QuizScoreDao _quizScoreDao;

  private volatile DateScoreDao _dateScoreDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed after the delegate is the same identity hash that createAllTables
    // stores, which lets later opens recognise an unchanged schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `category` TEXT, `getPercentSuccess` REAL NOT NULL, `nbOk` INTEGER NOT NULL, `nbTotal` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_quiz_score_id` ON `quiz_score` (`id`)");
        // The view collapses rows that share category and date. Two rows with nbOk 3 and 7,
        // nbTotal 10 each, and getPercentSuccess 0.3 and 0.7 become one row with nbOk 10, nbTotal
        // 20 and percentSuccess 0.5. Only equal stored date values are merged.
        _db.execSQL("CREATE VIEW `DateScoreEntity` AS SELECT   category, date , sum(nbOk) as nbOk, sum(nbTotal) as nbTotal, avg(getPercentSuccess) as percentSuccess FROM quiz_score GROUP BY category, date ORDER BY  date ASC");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23c383dfd9078827a33aae65561b3014')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `quiz_score`");
        _db.execSQL("DROP VIEW IF EXISTS `DateScoreEntity`");
        // mCallbacks is null when no callback was registered, hence the guard in each relay
        // method.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The raw database and the invalidation tracker are set before user callbacks run, so
        // callbacks such as AppDatabase's onOpen can already query and trigger invalidation.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column records name, SQL type, not-null flag and primary-key position (1
        // for id, 0 otherwise); date and category are nullable, while the three numeric score
        // columns are not.
        final HashMap<String, TableInfo.Column> _columnsQuizScore = new HashMap<String, TableInfo.Column>(6);
        _columnsQuizScore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizScore.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizScore.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizScore.put("getPercentSuccess", new TableInfo.Column("getPercentSuccess", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizScore.put("nbOk", new TableInfo.Column("nbOk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizScore.put("nbTotal", new TableInfo.Column("nbTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizScore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizScore = new HashSet<TableInfo.Index>(1);
        _indicesQuizScore.add(new TableInfo.Index("index_quiz_score_id", false, Arrays.asList("id")));
        final TableInfo _infoQuizScore = new TableInfo("quiz_score", _columnsQuizScore, _foreignKeysQuizScore, _indicesQuizScore);
        final TableInfo _existingQuizScore = TableInfo.read(_db, "quiz_score");
        // A mismatch returns a failed result whose message shows the expected and the found table
        // descriptions.
        if (! _infoQuizScore.equals(_existingQuizScore)) {
          return new RoomOpenHelper.ValidationResult(false, "quiz_score(com.zalderio.knowlagetesting.persistence.db.entity.QuizScoreEntity).\n"
                  + " Expected:\n" + _infoQuizScore + "\n"
                  + " Found:\n" + _existingQuizScore);
        }
        // The view is compared by its full CREATE statement text, so any change in that text,
        // whitespace included, counts as a mismatch.
        final ViewInfo _infoDateScoreEntity = new ViewInfo("DateScoreEntity", "CREATE VIEW `DateScoreEntity` AS SELECT   category, date , sum(nbOk) as nbOk, sum(nbTotal) as nbTotal, avg(getPercentSuccess) as percentSuccess FROM quiz_score GROUP BY category, date ORDER BY  date ASC");
        final ViewInfo _existingDateScoreEntity = ViewInfo.read(_db, "DateScoreEntity");
        if (! _infoDateScoreEntity.equals(_existingDateScoreEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DateScoreEntity(com.zalderio.knowlagetesting.persistence.db.entity.DateScoreEntity).\n"
                  + " Expected:\n" + _infoDateScoreEntity + "\n"
                  + " Found:\n" + _existingDateScoreEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "23c383dfd9078827a33aae65561b3014", "74a13ff98e6e967848ebdfc161b44095");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Maps the lowercased view name to the tables it reads, so observers of DateScoreEntity
    // queries are notified whenever quiz_score changes.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _tables = new HashSet<String>(1);
    _tables.add("quiz_score");
    _viewTables.put("datescoreentity", _tables);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quiz_score");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. It deletes all quiz rows in a transaction, then checkpoints
    // the write-ahead log and vacuums to shrink the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `quiz_score`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QuizScoreDao quizScoreDao() {
    // Double-checked lazy creation with a volatile field: the fast path skips locking once the DAO
    // is set, and the lock ensures one QuizScoreDao_Impl per database.
    if (_quizScoreDao != null) {
      return _quizScoreDao;
    } else {
      synchronized(this) {
        if(_quizScoreDao == null) {
          _quizScoreDao = new QuizScoreDao_Impl(this);
        }
        return _quizScoreDao;
      }
    }
  }

  @Override
  public DateScoreDao dateScoreDao() {
    // Same lazy single-instance scheme as quizScoreDao, applied to the view DAO.
    if (_dateScoreDao != null) {
      return _dateScoreDao;
    } else {
      synchronized(this) {
        if(_dateScoreDao == null) {
          _dateScoreDao = new DateScoreDao_Impl(this);
        }
        return _dateScoreDao;
      }
    }
  }
}

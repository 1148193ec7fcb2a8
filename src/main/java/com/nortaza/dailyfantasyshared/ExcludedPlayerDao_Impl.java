/*
 * Implements ExcludedPlayerDao on a Room database against the excludedPlayer table. The
 * constructor builds one insertion adapter, one delete-by-Id adapter and two reusable statements,
 * all tied to the same database. Each write method runs inside a transaction that commits only
 * once setTransactionSuccessful is reached, so a thrown exception rolls the change back. Each read
 * acquires a query, maps every cursor row onto a new ExcludedPlayer by column name, and closes the
 * cursor and releases the query in a finally block whether or not mapping succeeds.
 */
package com.nortaza.dailyfantasyshared;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ExcludedPlayerDao_Impl implements ExcludedPlayerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfExcludedPlayer;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfExcludedPlayer;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfPurgeOldData;

  public ExcludedPlayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExcludedPlayer = new EntityInsertionAdapter<ExcludedPlayer>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound Id of 0 into NULL, so an entity with Id 0 is not stored with a
        // literal 0 Id; OR ABORT makes a constraint conflict throw and stop the statement.
        return "INSERT OR ABORT INTO `excludedPlayer`(`Id`,`SalaryId`,`SportId`,`SlateId`,`PeriodDate`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExcludedPlayer value) {
        // Bind positions 1 to 5 must follow the column order listed in the insert query.
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.SalaryId);
        stmt.bindLong(3, value.SportId);
        stmt.bindLong(4, value.SlateId);
        stmt.bindLong(5, value.PeriodDate);
      }
    };
    this.__deletionAdapterOfExcludedPlayer = new EntityDeletionOrUpdateAdapter<ExcludedPlayer>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on Id alone; the other fields of the passed entity play no part in the
        // delete.
        return "DELETE FROM `excludedPlayer` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExcludedPlayer value) {
        stmt.bindLong(1, value.Id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM excludedplayer WHERE SportID=? AND SlateId=? AND SalaryID=?";
        return _query;
      }
    };
    this.__preparedStmtOfPurgeOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM excludedplayer WHERE PeriodDate < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(ExcludedPlayer... excludedPlayers) {
    // All entities in the array go in one transaction: if any insert throws, endTransaction runs
    // without a success mark and none of them are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExcludedPlayer.insert(excludedPlayers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ExcludedPlayer excludedPlayer) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfExcludedPlayer.handle(excludedPlayer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int sportID, int salaryId, int slateId) {
    // The compiled statement is shared and reused; releasing it in the finally block hands it back
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Parameters are bound in query order (sport, slate, salary), not in the method's argument
    // order (sport, salary, slate); swapping them here would match the wrong rows.
    _stmt.bindLong(_argIndex, sportID);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, slateId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, salaryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void purgeOldData(long purgeKey) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurgeOldData.acquire();
    int _argIndex = 1;
    // Deletes rows whose PeriodDate is strictly below purgeKey: with purgeKey 100, a row dated 99
    // goes and a row dated 100 stays.
    _stmt.bindLong(_argIndex, purgeKey);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfPurgeOldData.release(_stmt);
    }
  }

  @Override
  public List<ExcludedPlayer> getAll() {
    final String _sql = "SELECT * FROM excludedplayer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws instead of
      // giving -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSalaryId = _cursor.getColumnIndexOrThrow("SalaryId");
      final int _cursorIndexOfSportId = _cursor.getColumnIndexOrThrow("SportId");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfPeriodDate = _cursor.getColumnIndexOrThrow("PeriodDate");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<ExcludedPlayer> _result = new ArrayList<ExcludedPlayer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExcludedPlayer _item;
        _item = new ExcludedPlayer();
        _item.Id = _cursor.getInt(_cursorIndexOfId);
        _item.SalaryId = _cursor.getInt(_cursorIndexOfSalaryId);
        _item.SportId = _cursor.getInt(_cursorIndexOfSportId);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.PeriodDate = _cursor.getLong(_cursorIndexOfPeriodDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ExcludedPlayer> getAllFromSlate(int sportID, int slateId) {
    final String _sql = "SELECT * FROM excludedplayer WHERE SportID=? AND SlateId=?";
    // The 2 is the number of ? placeholders in the query and must stay in step with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, slateId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfSalaryId = _cursor.getColumnIndexOrThrow("SalaryId");
      final int _cursorIndexOfSportId = _cursor.getColumnIndexOrThrow("SportId");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfPeriodDate = _cursor.getColumnIndexOrThrow("PeriodDate");
      final List<ExcludedPlayer> _result = new ArrayList<ExcludedPlayer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExcludedPlayer _item;
        _item = new ExcludedPlayer();
        _item.Id = _cursor.getInt(_cursorIndexOfId);
        _item.SalaryId = _cursor.getInt(_cursorIndexOfSalaryId);
        _item.SportId = _cursor.getInt(_cursorIndexOfSportId);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.PeriodDate = _cursor.getLong(_cursorIndexOfPeriodDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

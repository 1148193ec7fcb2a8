/*
 * Room implementation of LineupSetDao over one RoomDatabase. Inserts and deletes each run inside
 * their own transaction, which is marked successful only after the statement finishes, so a thrown
 * exception rolls back at endTransaction. Delete statements are prepared once in the constructor
 * and reused through acquire and release. Queries bind their arguments, copy each cursor row into
 * a new LineupSetEntity by column name, and close the cursor and release the query in finally.
 */
package com.nortaza.dailyfantasyshared.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LineupSetDao_Impl extends LineupSetDao {
  private final RoomDatabase __db;

  // Writes ten columns. CreatedUtc and UserId are absent because the entity marks them @Ignore, so
  // they never reach the table.
  private final EntityInsertionAdapter __insertionAdapterOfLineupSetEntity;

  private final SharedSQLiteStatement __preparedStmtOfPurgeOldData;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LineupSetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLineupSetEntity = new EntityInsertionAdapter<LineupSetEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an AutoId of 0 into NULL, which lets SQLite assign a fresh key for
        // the autoGenerate primary key. A new entity with AutoId 0 gets a new row; one read back
        // with AutoId 17 replaces row 17 instead of duplicating it.
        return "INSERT OR REPLACE INTO `lineupSetEntity`(`RemoteId`,`AutoId`,`LocalId`,`LineupString`,`GeneratedAt`,`Model`,`SlateId`,`PeriodId`,`Sport`,`SetName`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LineupSetEntity value) {
        // Placeholder indexes 1 to 10 must follow the column list above: RemoteId, AutoId,
        // LocalId, LineupString, GeneratedAt, Model, SlateId, PeriodId, Sport, SetName.
        stmt.bindLong(1, value.RemoteId);
        stmt.bindLong(2, value.AutoId);
        stmt.bindLong(3, value.LocalId);
        // Null strings are bound with bindNull, so the column stores SQL NULL and reads back as
        // null.
        if (value.LineupString == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.LineupString);
        }
        stmt.bindLong(5, value.GeneratedAt);
        stmt.bindLong(6, value.Model);
        stmt.bindLong(7, value.SlateId);
        stmt.bindLong(8, value.PeriodId);
        stmt.bindLong(9, value.Sport);
        if (value.SetName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.SetName);
        }
      }
    };
    // Shared, parameterized purge statement; its single placeholder is the GeneratedAt cutoff.
    this.__preparedStmtOfPurgeOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lineupSetEntity WHERE GeneratedAt < ?";
        return _query;
      }
    };
    // Deletes by LocalId, which is not the primary key, so every row sharing that LocalId is
    // removed.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lineupSetEntity WHERE LocalId=?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final LineupSetEntity... lineupItems) {
    __db.beginTransaction();
    try {
      // Ids come back in the same order as lineupItems, so callers can match each id to its
      // entity.
      long[] _result = __insertionAdapterOfLineupSetEntity.insertAndReturnIdsArray(lineupItems);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final LineupSetEntity lineupItem) {
    __db.beginTransaction();
    try {
      // Returns the new row id, which equals AutoId because AutoId is the integer primary key.
      long _result = __insertionAdapterOfLineupSetEntity.insertAndReturnId(lineupItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void purgeOldData(final long olderThanThis) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so the shared statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurgeOldData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, olderThanThis);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfPurgeOldData.release(_stmt);
    }
  }

  @Override
  public void delete(final long localId) {
    // Follows the same acquire, bind, execute and release order as purgeOldData; the bound value
    // is the LocalId to remove.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, localId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<LineupSetEntity> getAll() {
    final String _sql = "SELECT * FROM lineupSetEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query, so the row copying below does not
      // depend on the table's column order. A missing column throws here.
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("RemoteId");
      final int _cursorIndexOfAutoId = _cursor.getColumnIndexOrThrow("AutoId");
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("LocalId");
      final int _cursorIndexOfLineupString = _cursor.getColumnIndexOrThrow("LineupString");
      final int _cursorIndexOfGeneratedAt = _cursor.getColumnIndexOrThrow("GeneratedAt");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("Model");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("PeriodId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfSetName = _cursor.getColumnIndexOrThrow("SetName");
      final List<LineupSetEntity> _result = new ArrayList<LineupSetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LineupSetEntity _item;
        _item = new LineupSetEntity();
        _item.RemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        _item.AutoId = _cursor.getLong(_cursorIndexOfAutoId);
        // LocalId is read with getInt because the entity field is an int, while RemoteId and
        // AutoId are longs.
        _item.LocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.LineupString = _cursor.getString(_cursorIndexOfLineupString);
        _item.GeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
        _item.Model = _cursor.getInt(_cursorIndexOfModel);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.PeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.SetName = _cursor.getString(_cursorIndexOfSetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LineupSetEntity> getAllWhere(final int sport, final int periodId) {
    // Both filters must match. sport is bound to placeholder 1 and periodId to placeholder 2, in
    // the order they appear in the SQL.
    final String _sql = "SELECT * FROM lineupSetEntity WHERE Sport=? AND PeriodId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sport);
    _argIndex = 2;
    _statement.bindLong(_argIndex, periodId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("RemoteId");
      final int _cursorIndexOfAutoId = _cursor.getColumnIndexOrThrow("AutoId");
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("LocalId");
      final int _cursorIndexOfLineupString = _cursor.getColumnIndexOrThrow("LineupString");
      final int _cursorIndexOfGeneratedAt = _cursor.getColumnIndexOrThrow("GeneratedAt");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("Model");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("PeriodId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfSetName = _cursor.getColumnIndexOrThrow("SetName");
      // An empty match yields an empty list, never null.
      final List<LineupSetEntity> _result = new ArrayList<LineupSetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LineupSetEntity _item;
        _item = new LineupSetEntity();
        _item.RemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        _item.AutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.LocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.LineupString = _cursor.getString(_cursorIndexOfLineupString);
        _item.GeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
        _item.Model = _cursor.getInt(_cursorIndexOfModel);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.PeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.SetName = _cursor.getString(_cursorIndexOfSetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

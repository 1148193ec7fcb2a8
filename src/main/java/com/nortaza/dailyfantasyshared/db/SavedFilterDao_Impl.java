/*
 * Backs the SavedFilterDao queries with SQLite statements run through a RoomDatabase. Inserts go
 * through one insertion adapter and deletes through one reusable prepared statement. Each write is
 * wrapped in a transaction that commits only if setTransactionSuccessful is reached. Reads acquire
 * a pooled query, walk a cursor and copy columns into new SavedFilterEntity objects, then close
 * the cursor and release the query even when mapping throws.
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
public final class SavedFilterDao_Impl extends SavedFilterDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds one entity at a time to it; shared by insert
  // and insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfSavedFilterEntity;

  // One compiled DELETE by Id, reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SavedFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedFilterEntity = new EntityInsertionAdapter<SavedFilterEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL so SQLite assigns a fresh row Id; for example,
        // Id 0 inserts a new row while Id 12 overwrites row 12.
        return "INSERT OR REPLACE INTO `savedFilterEntity`(`Id`,`Json`,`Sport`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedFilterEntity value) {
        // Bind positions must match the column list above: 1 Id, 2 Json, 3 Sport.
        stmt.bindLong(1, value.Id);
        // A missing JSON is stored as SQL NULL through bindNull instead of passing null to
        // bindString.
        if (value.Json == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Json);
        }
        stmt.bindLong(3, value.Sport);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedFilterEntity WHERE Id=?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(SavedFilterEntity... items) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // the batch is stored whole or not at all.
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfSavedFilterEntity.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(SavedFilterEntity item) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row Id of the inserted or replaced row, which SavedFilterDao.save
      // stores back on the filter.
      long _result = __insertionAdapterOfSavedFilterEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long id) {
    // The shared statement is acquired before the transaction and released in finally, so the next
    // delete can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // An Id with no matching row changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<SavedFilterEntity> getAll() {
    final String _sql = "SELECT * FROM savedFilterEntity";
    // The second argument is the number of bound parameters, 0 here; release in finally returns
    // the query to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name, and a missing column throws here instead of
      // mapping wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("Json");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      // The list is sized to the row count; an empty table yields an empty list, never null.
      final List<SavedFilterEntity> _result = new ArrayList<SavedFilterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedFilterEntity _item;
        _item = new SavedFilterEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.Json = _cursor.getString(_cursorIndexOfJson);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedFilterEntity> getAllForSport(int sport) {
    final String _sql = "SELECT * FROM savedFilterEntity WHERE Sport=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The sport value is bound as a long and matched numerically against the Sport column.
    _statement.bindLong(_argIndex, sport);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("Json");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final List<SavedFilterEntity> _result = new ArrayList<SavedFilterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedFilterEntity _item;
        _item = new SavedFilterEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.Json = _cursor.getString(_cursorIndexOfJson);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SavedFilterEntity getFromId(int id) {
    final String _sql = "SELECT * FROM savedFilterEntity WHERE Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("Json");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final SavedFilterEntity _result;
      // Only the first row is read, since Id is the primary key; no matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new SavedFilterEntity();
        _result.Id = _cursor.getLong(_cursorIndexOfId);
        _result.Json = _cursor.getString(_cursorIndexOfJson);
        _result.Sport = _cursor.getInt(_cursorIndexOfSport);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

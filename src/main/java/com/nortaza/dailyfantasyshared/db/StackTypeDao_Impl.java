/*
 * Implements the stack type data access for Room on the stackTypeEntity table, turning each call
 * into parameterized SQL run on the RoomDatabase passed to the constructor. The constructor builds
 * one insertion adapter and three reusable delete statements, which are kept in fields and shared
 * by every later call. Each write runs in its own transaction, which commits only when the
 * statement returns without throwing. Reads run outside a transaction and copy each cursor row
 * into a new StackTypeEntity. Field and column names differ in places, so the bind order must stay
 * in step with the insert query's column list.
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

@SuppressWarnings("unchecked")
public final class StackTypeDao_Impl extends StackTypeDao {
  /**
   * Database that every statement and query below runs on; it also owns the transactions begun by
   * the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities, binding the eight fields in the order of the column list in its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStackTypeEntity;

  /**
   * Each of these delete statements is compiled once and reused; every method acquires its
   * statement at the start and releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfPurgeOldData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteallWhere;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StackTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStackTypeEntity = new EntityInsertionAdapter<StackTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds a zero Id as NULL, so SQLite assigns a fresh row id: an entity with Id 0
        // gets the next free id, while one with Id 7 overwrites row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `stackTypeEntity`(`Id`,`CreatedAt`,`SlateId`,`Sport`,`Stack1`,`Stack2`,`Stack3`,`Exposure`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StackTypeEntity value) {
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.CreatedAt);
        // The SiteId field goes into the SlateId column; getAll and getAllWhere read it back the
        // same way.
        stmt.bindLong(3, value.SiteId);
        stmt.bindLong(4, value.Sport);
        stmt.bindLong(5, value.mTeam1Size);
        stmt.bindLong(6, value.mTeam2Size);
        stmt.bindLong(7, value.mTeam3Size);
        stmt.bindLong(8, value.mExposure);
      }
    };
    this.__preparedStmtOfPurgeOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stackTypeEntity WHERE CreatedAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteallWhere = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stackTypeEntity WHERE Sport=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stackTypeEntity WHERE Id=?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(StackTypeEntity... entities) {
    // All entities are inserted in one transaction, so a failure part way also undoes the earlier
    // rows; the returned array holds one row id per entity, in argument order.
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfStackTypeEntity.insertAndReturnIdsArray(entities);
      // Marking success before endTransaction makes the finally block commit; if insertion throws,
      // this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(StackTypeEntity entity) {
    __db.beginTransaction();
    try {
      // Returns the row id, which for an entity with Id 0 is the id SQLite just assigned; the
      // entity's own Id field is not updated here.
      long _result = __insertionAdapterOfStackTypeEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void purgeOldData(long olderThanThis) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurgeOldData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Removes rows whose CreatedAt is strictly below the cutoff, so a row stamped exactly at the
      // cutoff survives.
      _stmt.bindLong(_argIndex, olderThanThis);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even on failure, so the shared
      // statement can be handed out again.
      __preparedStmtOfPurgeOldData.release(_stmt);
    }
  }

  @Override
  public void deleteallWhere(int sportId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteallWhere.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Deletes every stack type for this sport across all slates.
      _stmt.bindLong(_argIndex, sportId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteallWhere.release(_stmt);
    }
  }

  @Override
  public void delete(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // An id with no matching row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<StackTypeEntity> getAll() {
    final String _sql = "SELECT * FROM stackTypeEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfTeam1Size = _cursor.getColumnIndexOrThrow("Stack1");
      final int _cursorIndexOfTeam2Size = _cursor.getColumnIndexOrThrow("Stack2");
      final int _cursorIndexOfTeam3Size = _cursor.getColumnIndexOrThrow("Stack3");
      final int _cursorIndexOfExposure = _cursor.getColumnIndexOrThrow("Exposure");
      // An empty table yields an empty list, never null.
      final List<StackTypeEntity> _result = new ArrayList<StackTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StackTypeEntity _item;
        _item = new StackTypeEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        // SlateId is read back into SiteId, mirroring the bind in the insertion adapter.
        _item.SiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.mTeam1Size = _cursor.getInt(_cursorIndexOfTeam1Size);
        _item.mTeam2Size = _cursor.getInt(_cursorIndexOfTeam2Size);
        _item.mTeam3Size = _cursor.getInt(_cursorIndexOfTeam3Size);
        _item.mExposure = _cursor.getInt(_cursorIndexOfExposure);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool whether or not reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StackTypeEntity> getAllWhere(int sportId, int siteId) {
    final String _sql = "SELECT * FROM stackTypeEntity WHERE Sport=? AND SlateId=?";
    // Two argument slots: sport is bound to the first placeholder and siteId to the second,
    // matching the order in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, siteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfTeam1Size = _cursor.getColumnIndexOrThrow("Stack1");
      final int _cursorIndexOfTeam2Size = _cursor.getColumnIndexOrThrow("Stack2");
      final int _cursorIndexOfTeam3Size = _cursor.getColumnIndexOrThrow("Stack3");
      final int _cursorIndexOfExposure = _cursor.getColumnIndexOrThrow("Exposure");
      final List<StackTypeEntity> _result = new ArrayList<StackTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StackTypeEntity _item;
        _item = new StackTypeEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.SiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.mTeam1Size = _cursor.getInt(_cursorIndexOfTeam1Size);
        _item.mTeam2Size = _cursor.getInt(_cursorIndexOfTeam2Size);
        _item.mTeam3Size = _cursor.getInt(_cursorIndexOfTeam3Size);
        _item.mExposure = _cursor.getInt(_cursorIndexOfExposure);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

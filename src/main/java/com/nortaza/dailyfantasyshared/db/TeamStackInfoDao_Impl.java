/*
 * Implements team stack info persistence for Room on the teamStackInfoEntity table, turning each
 * DAO call into parameterized SQL run on the database given to the constructor. Inserts go through
 * one shared insertion adapter and deletes through two reusable compiled statements. Each write
 * runs in its own transaction, which commits only if the statement returns normally. The three
 * read methods differ only in their WHERE clause and bound arguments; each maps every cursor row
 * field by field into a new TeamStackInfoEntity and turns the stored Excluded integer back into a
 * boolean. The insert column list, the bind positions and the read mapping must change together.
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
public final class TeamStackInfoDao_Impl extends TeamStackInfoDao {
  /**
   * Database that all statements, queries and transactions here run on.
   */
  private final RoomDatabase __db;

  /**
   * Binds eleven fields per entity, in the order of its query's column list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTeamStackInfoEntity;

  /**
   * Reusable compiled deletes, acquired at the start of each call and released in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfPurgeOldData;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public TeamStackInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTeamStackInfoEntity = new EntityInsertionAdapter<TeamStackInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an Id of 0 into NULL, so SQLite picks a new row id; a nonzero Id such as 12
        // replaces row 12 under OR REPLACE.
        return "INSERT OR REPLACE INTO `teamStackInfoEntity`(`Id`,`CreatedAt`,`SlateId`,`Sport`,`GameId`,`TeamId`,`OwnershipPercentPrimary`,`OwnershipPercentSecondary`,`Excluded`,`StackTemplateId`,`GlobalExposure`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TeamStackInfoEntity value) {
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.CreatedAt);
        stmt.bindLong(3, value.SlateId);
        stmt.bindLong(4, value.Sport);
        stmt.bindLong(5, value.GameId);
        stmt.bindLong(6, value.TeamId);
        stmt.bindLong(7, value.OwnershipPercentPrimary);
        stmt.bindLong(8, value.OwnershipPercentSecondary);
        final int _tmp;
        // Excluded is stored as an integer, 1 for true and 0 for false.
        _tmp = value.Excluded ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // StackTemplateId is bound as a long; it is the value the three-argument getAllWhere
        // filters on.
        stmt.bindLong(10, value.StackTemplateId);
        stmt.bindLong(11, value.GlobalExposure);
      }
    };
    this.__preparedStmtOfPurgeOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM teamStackInfoEntity WHERE CreatedAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM teamStackInfoEntity WHERE Id=?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(TeamStackInfoEntity... teamStackInfoEntities) {
    // All entities are inserted in one transaction, so if any insert throws, none of them are
    // kept; ids come back in argument order.
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfTeamStackInfoEntity.insertAndReturnIdsArray(teamStackInfoEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(TeamStackInfoEntity teamStackInfoEntity) {
    __db.beginTransaction();
    try {
      // Returns the new or replaced row id; TeamStackInfoDao's list insert stores it back into the
      // entity.
      long _result = __insertionAdapterOfTeamStackInfoEntity.insertAndReturnId(teamStackInfoEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void purgeOldData(long olderThanThis) {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is not handed out again while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurgeOldData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, olderThanThis);
      // Deletes rows with CreatedAt strictly below the cutoff; a cutoff of 0 removes only rows
      // with negative timestamps.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfPurgeOldData.release(_stmt);
    }
  }

  @Override
  public void delete(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Deleting an Id that has no row changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<TeamStackInfoEntity> getAll() {
    final String _sql = "SELECT * FROM teamStackInfoEntity";
    // The query has no arguments, so the pooled query is taken with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once; getColumnIndexOrThrow fails fast if the table
      // lacks a column instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("GameId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("TeamId");
      final int _cursorIndexOfOwnershipPercentPrimary = _cursor.getColumnIndexOrThrow("OwnershipPercentPrimary");
      final int _cursorIndexOfOwnershipPercentSecondary = _cursor.getColumnIndexOrThrow("OwnershipPercentSecondary");
      final int _cursorIndexOfExcluded = _cursor.getColumnIndexOrThrow("Excluded");
      final int _cursorIndexOfStackTemplateId = _cursor.getColumnIndexOrThrow("StackTemplateId");
      final int _cursorIndexOfGlobalExposure = _cursor.getColumnIndexOrThrow("GlobalExposure");
      // The list is sized from the row count up front; no rows gives an empty list, not null.
      final List<TeamStackInfoEntity> _result = new ArrayList<TeamStackInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TeamStackInfoEntity _item;
        _item = new TeamStackInfoEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.GameId = _cursor.getInt(_cursorIndexOfGameId);
        _item.TeamId = _cursor.getInt(_cursorIndexOfTeamId);
        _item.OwnershipPercentPrimary = _cursor.getInt(_cursorIndexOfOwnershipPercentPrimary);
        _item.OwnershipPercentSecondary = _cursor.getInt(_cursorIndexOfOwnershipPercentSecondary);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExcluded);
        // Any nonzero stored value reads as excluded, so a 2 written by other SQL is still true.
        _item.Excluded = _tmp != 0;
        _item.StackTemplateId = _cursor.getLong(_cursorIndexOfStackTemplateId);
        _item.GlobalExposure = _cursor.getInt(_cursorIndexOfGlobalExposure);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the query to its pool even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TeamStackInfoEntity> getAllWhere(int sport, int siteId) {
    final String _sql = "SELECT * FROM teamStackInfoEntity WHERE Sport=? AND SlateId=?";
    // Two slots bound in WHERE order: sport first, then siteId, which is compared against the
    // SlateId column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sport);
    _argIndex = 2;
    _statement.bindLong(_argIndex, siteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("GameId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("TeamId");
      final int _cursorIndexOfOwnershipPercentPrimary = _cursor.getColumnIndexOrThrow("OwnershipPercentPrimary");
      final int _cursorIndexOfOwnershipPercentSecondary = _cursor.getColumnIndexOrThrow("OwnershipPercentSecondary");
      final int _cursorIndexOfExcluded = _cursor.getColumnIndexOrThrow("Excluded");
      final int _cursorIndexOfStackTemplateId = _cursor.getColumnIndexOrThrow("StackTemplateId");
      final int _cursorIndexOfGlobalExposure = _cursor.getColumnIndexOrThrow("GlobalExposure");
      final List<TeamStackInfoEntity> _result = new ArrayList<TeamStackInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TeamStackInfoEntity _item;
        _item = new TeamStackInfoEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.GameId = _cursor.getInt(_cursorIndexOfGameId);
        _item.TeamId = _cursor.getInt(_cursorIndexOfTeamId);
        _item.OwnershipPercentPrimary = _cursor.getInt(_cursorIndexOfOwnershipPercentPrimary);
        _item.OwnershipPercentSecondary = _cursor.getInt(_cursorIndexOfOwnershipPercentSecondary);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExcluded);
        _item.Excluded = _tmp != 0;
        _item.StackTemplateId = _cursor.getLong(_cursorIndexOfStackTemplateId);
        _item.GlobalExposure = _cursor.getInt(_cursorIndexOfGlobalExposure);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TeamStackInfoEntity> getAllWhere(int sport, int siteId, long stackTemplateId) {
    final String _sql = "SELECT * FROM teamStackInfoEntity WHERE Sport=? AND SlateId=? AND StackTemplateId=?";
    // Three slots: sport, siteId, then stackTemplateId, matching the placeholders from left to
    // right.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sport);
    _argIndex = 2;
    _statement.bindLong(_argIndex, siteId);
    _argIndex = 3;
    // Bound as a long, so template ids beyond the int range are kept whole.
    _statement.bindLong(_argIndex, stackTemplateId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSlateId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("GameId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("TeamId");
      final int _cursorIndexOfOwnershipPercentPrimary = _cursor.getColumnIndexOrThrow("OwnershipPercentPrimary");
      final int _cursorIndexOfOwnershipPercentSecondary = _cursor.getColumnIndexOrThrow("OwnershipPercentSecondary");
      final int _cursorIndexOfExcluded = _cursor.getColumnIndexOrThrow("Excluded");
      final int _cursorIndexOfStackTemplateId = _cursor.getColumnIndexOrThrow("StackTemplateId");
      final int _cursorIndexOfGlobalExposure = _cursor.getColumnIndexOrThrow("GlobalExposure");
      final List<TeamStackInfoEntity> _result = new ArrayList<TeamStackInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TeamStackInfoEntity _item;
        _item = new TeamStackInfoEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.SlateId = _cursor.getInt(_cursorIndexOfSlateId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.GameId = _cursor.getInt(_cursorIndexOfGameId);
        _item.TeamId = _cursor.getInt(_cursorIndexOfTeamId);
        _item.OwnershipPercentPrimary = _cursor.getInt(_cursorIndexOfOwnershipPercentPrimary);
        _item.OwnershipPercentSecondary = _cursor.getInt(_cursorIndexOfOwnershipPercentSecondary);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExcluded);
        _item.Excluded = _tmp != 0;
        _item.StackTemplateId = _cursor.getLong(_cursorIndexOfStackTemplateId);
        _item.GlobalExposure = _cursor.getInt(_cursorIndexOfGlobalExposure);
        _result.add(_item);
      }
      // Only rows matching all three filters are returned; a template with no rows yields an empty
      // list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

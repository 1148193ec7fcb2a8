/*
 * Runs the StackTemplateDao queries against SQLite through a RoomDatabase, mapping
 * stackTemplateEntity rows to and from StackTemplateEntity. Writes use one insertion adapter and
 * two reusable prepared deletes. Each write runs in a transaction that commits only if
 * setTransactionSuccessful is reached. The three reads acquire a pooled query, bind arguments in
 * order, copy each cursor row into a new entity, and close the cursor and release the query in
 * finally. SiteId maps to the SlateId column and StackFinderJson to the Json column throughout.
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
public final class StackTemplateDao_Impl extends StackTemplateDao {
  private final RoomDatabase __db;

  // Binds one entity to the seven-column INSERT OR REPLACE; shared by insert and insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfStackTemplateEntity;

  // Reusable DELETE by Sport, acquired and released around each deleteallWhere call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteallWhere;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StackTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStackTemplateEntity = new EntityInsertionAdapter<StackTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an Id of 0 NULL so SQLite assigns a new row Id; a non-zero Id, say 4,
        // replaces row 4 in full, including CreatedAt and PeriodId.
        return "INSERT OR REPLACE INTO `stackTemplateEntity`(`Id`,`CreatedAt`,`SlateId`,`Sport`,`PeriodId`,`Mode`,`Json`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StackTemplateEntity value) {
        // Bind positions follow the column list: 1 Id, 2 CreatedAt, 3 SlateId from SiteId, 4
        // Sport, 5 PeriodId, 6 Mode, 7 Json.
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.CreatedAt);
        stmt.bindLong(3, value.SiteId);
        stmt.bindLong(4, value.Sport);
        stmt.bindLong(5, value.PeriodId);
        stmt.bindLong(6, value.Mode);
        // A missing JSON is bound as SQL NULL instead of passing null to bindString.
        if (value.StackFinderJson == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.StackFinderJson);
        }
      }
    };
    this.__preparedStmtOfDeleteallWhere = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stackTemplateEntity WHERE Sport=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stackTemplateEntity WHERE Id=?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(StackTemplateEntity... items) {
    __db.beginTransaction();
    try {
      // All items go in under one transaction, so an exception rolls back every row; the array
      // holds the row Ids in item order.
      long[] _result = __insertionAdapterOfStackTemplateEntity.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(StackTemplateEntity item) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row Id of the new or replaced row, which StackTemplateDao.save writes
      // back to the template.
      long _result = __insertionAdapterOfStackTemplateEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteallWhere(int sport) {
    // The acquire sits outside the try, so the release in finally always pairs with a completed
    // acquire.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteallWhere.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sport);
      // Removes every template of the sport regardless of mode or site; matching no rows is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteallWhere.release(_stmt);
    }
  }

  @Override
  public void delete(long id) {
    // Same acquire, transaction and release pattern as deleteallWhere, keyed on the primary key.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<StackTemplateEntity> getAll() {
    final String _sql = "SELECT * FROM stackTemplateEntity";
    // No parameters are bound; the pooled query object is returned by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name before the loop, and a missing column throws instead of
      // mapping the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("PeriodId");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("Mode");
      final int _cursorIndexOfStackFinderJson = _cursor.getColumnIndexOrThrow("Json");
      final List<StackTemplateEntity> _result = new ArrayList<StackTemplateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StackTemplateEntity _item;
        _item = new StackTemplateEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        // The SlateId column is read into SiteId, mirroring bind position 3 on insert.
        _item.SiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.PeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.Mode = _cursor.getInt(_cursorIndexOfMode);
        _item.StackFinderJson = _cursor.getString(_cursorIndexOfStackFinderJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StackTemplateEntity> getAllForSport(int sport, int mode, int siteId) {
    final String _sql = "SELECT * FROM stackTemplateEntity WHERE Sport=? AND Mode=? AND SlateId=?";
    // Three parameters are bound in the WHERE clause order: sport, mode, then siteId compared with
    // SlateId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sport);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 3;
    _statement.bindLong(_argIndex, siteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("PeriodId");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("Mode");
      final int _cursorIndexOfStackFinderJson = _cursor.getColumnIndexOrThrow("Json");
      // An empty result gives an empty list, not null.
      final List<StackTemplateEntity> _result = new ArrayList<StackTemplateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StackTemplateEntity _item;
        _item = new StackTemplateEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.SiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.PeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.Mode = _cursor.getInt(_cursorIndexOfMode);
        _item.StackFinderJson = _cursor.getString(_cursorIndexOfStackFinderJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StackTemplateEntity> getAllWhere(int sport, int slateId) {
    // Unlike getAllForSport, this filters only on sport and SlateId, so rows of every mode are
    // returned.
    final String _sql = "SELECT * FROM stackTemplateEntity WHERE Sport=? AND SlateId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sport);
    _argIndex = 2;
    _statement.bindLong(_argIndex, slateId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("SlateId");
      final int _cursorIndexOfSport = _cursor.getColumnIndexOrThrow("Sport");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("PeriodId");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("Mode");
      final int _cursorIndexOfStackFinderJson = _cursor.getColumnIndexOrThrow("Json");
      final List<StackTemplateEntity> _result = new ArrayList<StackTemplateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StackTemplateEntity _item;
        _item = new StackTemplateEntity();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.CreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.SiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.Sport = _cursor.getInt(_cursorIndexOfSport);
        _item.PeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.Mode = _cursor.getInt(_cursorIndexOfMode);
        _item.StackFinderJson = _cursor.getString(_cursorIndexOfStackFinderJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Room implementation of PromoBannerShownDao over one RoomDatabase. Inserts and the bulk update
 * each run in a transaction that is marked successful only after the statement executes, so a
 * thrown exception is rolled back in endTransaction. Reads copy cursor rows into new entities,
 * converting the stored integer back to the boolean Visible, and close the cursor and release the
 * query in finally.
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
public final class PromoBannerShownDao_Impl extends PromoBannerShownDao {
  private final RoomDatabase __db;

  // Binds LocalResourceId, then Visible, to placeholders 1 and 2, matching the column list of its
  // INSERT OR REPLACE.
  private final EntityInsertionAdapter __insertionAdapterOfPromoBannerShownEntity;

  private final SharedSQLiteStatement __preparedStmtOfSetAllNotVisible;

  public PromoBannerShownDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromoBannerShownEntity = new EntityInsertionAdapter<PromoBannerShownEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `promoBannerShownEntity`(`LocalResourceId`,`Visible`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromoBannerShownEntity value) {
        stmt.bindLong(1, value.LocalResourceId);
        final int _tmp;
        // SQLite has no boolean column type, so Visible is stored as 1 for true and 0 for false.
        _tmp = value.Visible ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    // Prepared once and reused. The update has no placeholders, so callers execute it without
    // binding anything.
    this.__preparedStmtOfSetAllNotVisible = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE promoBannerShownEntity SET Visible=1";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PromoBannerShownEntity... itemsToInsert) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromoBannerShownEntity.insert(itemsToInsert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PromoBannerShownEntity item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromoBannerShownEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllNotVisible() {
    // Released after endTransaction in finally, so the shared statement goes back even if the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllNotVisible.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllNotVisible.release(_stmt);
    }
  }

  @Override
  public List<PromoBannerShownEntity> getAll() {
    final String _sql = "SELECT * FROM promoBannerShownEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are located by name, and a missing one throws immediately.
      final int _cursorIndexOfLocalResourceId = _cursor.getColumnIndexOrThrow("LocalResourceId");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("Visible");
      final List<PromoBannerShownEntity> _result = new ArrayList<PromoBannerShownEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PromoBannerShownEntity _item;
        _item = new PromoBannerShownEntity();
        _item.LocalResourceId = _cursor.getInt(_cursorIndexOfLocalResourceId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        // Any nonzero stored value reads as true, not only 1.
        _item.Visible = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PromoBannerShownEntity getFromResId(final int localResId) {
    final String _sql = "SELECT * FROM promoBannerShownEntity WHERE LocalResourceId=?";
    // One argument slot is reserved for the resource id bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localResId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalResourceId = _cursor.getColumnIndexOrThrow("LocalResourceId");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("Visible");
      final PromoBannerShownEntity _result;
      // LocalResourceId is the primary key, so at most one row matches; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new PromoBannerShownEntity();
        _result.LocalResourceId = _cursor.getInt(_cursorIndexOfLocalResourceId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _result.Visible = _tmp != 0;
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

/*
 * Room implementation of ChatTopicLastReadDao backed by one RoomDatabase. Each write opens a
 * transaction and marks it successful only after the statement runs, so an exception leaves it
 * unmarked and endTransaction in finally rolls it back. Reads acquire a RoomSQLiteQuery, bind its
 * arguments, map cursor columns looked up by name into new entities, and close the cursor and
 * release the query in finally. The insertion adapter and the purge statement are built once in
 * the constructor and reused by every call.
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
public final class ChatTopicLastReadDao_Impl extends ChatTopicLastReadDao {
  private final RoomDatabase __db;

  // Binds TopicId, LastMessageId and DateSet to placeholders 1 to 3, matching the column order in
  // its INSERT OR REPLACE text. Changing one without the other puts values in the wrong columns.
  private final EntityInsertionAdapter __insertionAdapterOfChatTopicLastReadEntity;

  // Prepared once and handed out through acquire and release, so each purgeOldData call must
  // release the statement it acquired.
  private final SharedSQLiteStatement __preparedStmtOfPurgeOldData;

  public ChatTopicLastReadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatTopicLastReadEntity = new EntityInsertionAdapter<ChatTopicLastReadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chatTopicLastReadEntity`(`TopicId`,`LastMessageId`,`DateSet`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatTopicLastReadEntity value) {
        stmt.bindLong(1, value.TopicId);
        stmt.bindLong(2, value.LastMessageId);
        stmt.bindLong(3, value.DateSet);
      }
    };
    this.__preparedStmtOfPurgeOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatTopicLastReadEntity WHERE DateSet < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ChatTopicLastReadEntity... itemsToInsert) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatTopicLastReadEntity.insert(itemsToInsert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ChatTopicLastReadEntity item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatTopicLastReadEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void purgeOldData(final long olderThanThis) {
    // The statement is released only after endTransaction, in finally, so it returns to the shared
    // holder even when the delete throws.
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
  public List<ChatTopicLastReadEntity> getAll() {
    final String _sql = "SELECT * FROM chatTopicLastReadEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails at once if the table lacks a mapped column, rather than
      // reading the wrong index.
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("TopicId");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("LastMessageId");
      final int _cursorIndexOfDateSet = _cursor.getColumnIndexOrThrow("DateSet");
      // The list is presized to the row count. An empty table returns an empty list, not null.
      final List<ChatTopicLastReadEntity> _result = new ArrayList<ChatTopicLastReadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatTopicLastReadEntity _item;
        _item = new ChatTopicLastReadEntity();
        _item.TopicId = _cursor.getInt(_cursorIndexOfTopicId);
        _item.LastMessageId = _cursor.getInt(_cursorIndexOfLastMessageId);
        _item.DateSet = _cursor.getLong(_cursorIndexOfDateSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatTopicLastReadEntity getEntity(final int topicId) {
    final String _sql = "SELECT * FROM chatTopicLastReadEntity WHERE TopicId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("TopicId");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("LastMessageId");
      final int _cursorIndexOfDateSet = _cursor.getColumnIndexOrThrow("DateSet");
      final ChatTopicLastReadEntity _result;
      // TopicId is the primary key, so at most one row matches. With none, the method returns null
      // and callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new ChatTopicLastReadEntity();
        _result.TopicId = _cursor.getInt(_cursorIndexOfTopicId);
        _result.LastMessageId = _cursor.getInt(_cursorIndexOfLastMessageId);
        _result.DateSet = _cursor.getLong(_cursorIndexOfDateSet);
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

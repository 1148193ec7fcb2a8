/*
 * Defines the SQLite schema for eight tables and plugs it into Room. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, opens and checks those tables, then asks the
 * caller's factory for the actual open helper. The same eight table names recur in
 * createAllTables, dropAllTables, validateMigration, the invalidation tracker and clearAllTables,
 * so a schema change has to touch every one of those lists together with the version number and
 * identity hash. Each DAO accessor lazily builds one implementation bound to this database and
 * caches it in a volatile field shared across threads. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.nortaza.dailyfantasyshared.helpers;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.nortaza.dailyfantasyshared.ExcludedPlayerDao;
import com.nortaza.dailyfantasyshared.ExcludedPlayerDao_Impl;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadDao;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadDao_Impl;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.LineupSetDao_Impl;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao_Impl;
import com.nortaza.dailyfantasyshared.db.SavedFilterDao;
import com.nortaza.dailyfantasyshared.db.SavedFilterDao_Impl;
import com.nortaza.dailyfantasyshared.db.StackTemplateDao;
import com.nortaza.dailyfantasyshared.db.StackTemplateDao_Impl;
import com.nortaza.dailyfantasyshared.db.StackTypeDao;
import com.nortaza.dailyfantasyshared.db.StackTypeDao_Impl;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoDao;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database: it overrides the helper and tracker factories and the DAO accessors of
 * AppDatabase, so callers obtain DAOs only through this object rather than constructing them.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each cached DAO field stays null until its accessor is first called and is never reset
   * afterwards; volatile lets a thread that reads it outside the lock see a fully constructed
   * instance published by another thread.
   */
  private volatile ExcludedPlayerDao _excludedPlayerDao;

  private volatile PromoBannerShownDao _promoBannerShownDao;

  private volatile ChatTopicLastReadDao _chatTopicLastReadDao;

  private volatile SavedFilterDao _savedFilterDao;

  private volatile LineupSetDao _lineupSetDao;

  private volatile StackTypeDao _stackTypeDao;

  private volatile TeamStackInfoDao _teamStackInfoDao;

  private volatile StackTemplateDao _stackTemplateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 19 is handed to RoomOpenHelper, which compares it with the version stored in the
    // database file to decide whether to create the schema, run migrations or open as is; changing
    // any table below without raising this number leaves existing files with a stale layout.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes the statement harmless if the table is already present, so
        // createAllTables can run against a file that was partly set up.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `excludedPlayer` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SalaryId` INTEGER NOT NULL, `SportId` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `PeriodDate` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `promoBannerShownEntity` (`LocalResourceId` INTEGER NOT NULL, `Visible` INTEGER NOT NULL, PRIMARY KEY(`LocalResourceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatTopicLastReadEntity` (`TopicId` INTEGER NOT NULL, `LastMessageId` INTEGER NOT NULL, `DateSet` INTEGER NOT NULL, PRIMARY KEY(`TopicId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `savedFilterEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Json` TEXT, `Sport` INTEGER NOT NULL)");
        // Only AutoId is the key here, so RemoteId and LocalId are plain NOT NULL columns and the
        // schema itself allows several rows with the same RemoteId or LocalId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lineupSetEntity` (`RemoteId` INTEGER NOT NULL, `AutoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LocalId` INTEGER NOT NULL, `LineupString` TEXT, `GeneratedAt` INTEGER NOT NULL, `Model` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `PeriodId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `SetName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stackTypeEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreatedAt` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `Stack1` INTEGER NOT NULL, `Stack2` INTEGER NOT NULL, `Stack3` INTEGER NOT NULL, `Exposure` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `teamStackInfoEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreatedAt` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `GameId` INTEGER NOT NULL, `TeamId` INTEGER NOT NULL, `OwnershipPercentPrimary` INTEGER NOT NULL, `OwnershipPercentSecondary` INTEGER NOT NULL, `Excluded` INTEGER NOT NULL, `StackTemplateId` INTEGER NOT NULL, `GlobalExposure` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stackTemplateEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreatedAt` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `PeriodId` INTEGER NOT NULL, `Mode` INTEGER NOT NULL, `Json` TEXT)");
        // room_master_table holds a single row (id 42) with the schema's identity hash; INSERT OR
        // REPLACE overwrites that row instead of adding a second one, and RoomOpenHelper reads it
        // on later opens to compare against the hash passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3f3da058fc9da3decc3d5acff677a376\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the eight entity tables; room_master_table is left in place and its row is
        // overwritten when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `excludedPlayer`");
        _db.execSQL("DROP TABLE IF EXISTS `promoBannerShownEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `chatTopicLastReadEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `savedFilterEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `lineupSetEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `stackTypeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `teamStackInfoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `stackTemplateEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after the tables exist and only forwards to the optional user callbacks, which is
        // why a null list is tolerated.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored before the invalidation tracker is set up and before
        // user callbacks run, so code they trigger can already reach the open database through
        // this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table, reads the real shape from the file with
        // TableInfo.read, and compares the two; the first mismatching table throws, so the later
        // tables are not checked in that run.
        final HashMap<String, TableInfo.Column> _columnsExcludedPlayer = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, declared type, not-null flag and position in the primary key,
        // where 1 marks the first key column and 0 means the column is not part of the key.
        _columnsExcludedPlayer.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsExcludedPlayer.put("SalaryId", new TableInfo.Column("SalaryId", "INTEGER", true, 0));
        _columnsExcludedPlayer.put("SportId", new TableInfo.Column("SportId", "INTEGER", true, 0));
        _columnsExcludedPlayer.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0));
        _columnsExcludedPlayer.put("PeriodDate", new TableInfo.Column("PeriodDate", "INTEGER", true, 0));
        // Expected foreign keys and indices are empty sets, so a table that a migration left with,
        // say, a foreign key would not equal the expected TableInfo and would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExcludedPlayer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExcludedPlayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExcludedPlayer = new TableInfo("excludedPlayer", _columnsExcludedPlayer, _foreignKeysExcludedPlayer, _indicesExcludedPlayer);
        final TableInfo _existingExcludedPlayer = TableInfo.read(_db, "excludedPlayer");
        // TableInfo.equals compares columns by name through the maps, so declaration order does
        // not matter, but a differing type, nullability or key position does; the message prints
        // both shapes to show which field differs.
        if (! _infoExcludedPlayer.equals(_existingExcludedPlayer)) {
          throw new IllegalStateException("Migration didn't properly handle excludedPlayer(com.nortaza.dailyfantasyshared.ExcludedPlayer).\n"
                  + " Expected:\n" + _infoExcludedPlayer + "\n"
                  + " Found:\n" + _existingExcludedPlayer);
        }
        final HashMap<String, TableInfo.Column> _columnsPromoBannerShownEntity = new HashMap<String, TableInfo.Column>(2);
        // LocalResourceId carries key position 1, matching PRIMARY KEY(`LocalResourceId`) in the
        // CREATE statement rather than an AUTOINCREMENT column.
        _columnsPromoBannerShownEntity.put("LocalResourceId", new TableInfo.Column("LocalResourceId", "INTEGER", true, 1));
        _columnsPromoBannerShownEntity.put("Visible", new TableInfo.Column("Visible", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromoBannerShownEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromoBannerShownEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromoBannerShownEntity = new TableInfo("promoBannerShownEntity", _columnsPromoBannerShownEntity, _foreignKeysPromoBannerShownEntity, _indicesPromoBannerShownEntity);
        final TableInfo _existingPromoBannerShownEntity = TableInfo.read(_db, "promoBannerShownEntity");
        if (! _infoPromoBannerShownEntity.equals(_existingPromoBannerShownEntity)) {
          throw new IllegalStateException("Migration didn't properly handle promoBannerShownEntity(com.nortaza.dailyfantasyshared.db.PromoBannerShownEntity).\n"
                  + " Expected:\n" + _infoPromoBannerShownEntity + "\n"
                  + " Found:\n" + _existingPromoBannerShownEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsChatTopicLastReadEntity = new HashMap<String, TableInfo.Column>(3);
        // TopicId is the key, so the table holds at most one row per topic; position 1 here must
        // stay in step with PRIMARY KEY(`TopicId`) above.
        _columnsChatTopicLastReadEntity.put("TopicId", new TableInfo.Column("TopicId", "INTEGER", true, 1));
        _columnsChatTopicLastReadEntity.put("LastMessageId", new TableInfo.Column("LastMessageId", "INTEGER", true, 0));
        _columnsChatTopicLastReadEntity.put("DateSet", new TableInfo.Column("DateSet", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatTopicLastReadEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatTopicLastReadEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatTopicLastReadEntity = new TableInfo("chatTopicLastReadEntity", _columnsChatTopicLastReadEntity, _foreignKeysChatTopicLastReadEntity, _indicesChatTopicLastReadEntity);
        final TableInfo _existingChatTopicLastReadEntity = TableInfo.read(_db, "chatTopicLastReadEntity");
        if (! _infoChatTopicLastReadEntity.equals(_existingChatTopicLastReadEntity)) {
          throw new IllegalStateException("Migration didn't properly handle chatTopicLastReadEntity(com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity).\n"
                  + " Expected:\n" + _infoChatTopicLastReadEntity + "\n"
                  + " Found:\n" + _existingChatTopicLastReadEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSavedFilterEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsSavedFilterEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        // Json is expected nullable (false), matching its TEXT column without NOT NULL; if a
        // migration declared it NOT NULL, the read-back column would report true and this table
        // would throw.
        _columnsSavedFilterEntity.put("Json", new TableInfo.Column("Json", "TEXT", false, 0));
        _columnsSavedFilterEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedFilterEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedFilterEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedFilterEntity = new TableInfo("savedFilterEntity", _columnsSavedFilterEntity, _foreignKeysSavedFilterEntity, _indicesSavedFilterEntity);
        final TableInfo _existingSavedFilterEntity = TableInfo.read(_db, "savedFilterEntity");
        if (! _infoSavedFilterEntity.equals(_existingSavedFilterEntity)) {
          throw new IllegalStateException("Migration didn't properly handle savedFilterEntity(com.nortaza.dailyfantasyshared.db.SavedFilterEntity).\n"
                  + " Expected:\n" + _infoSavedFilterEntity + "\n"
                  + " Found:\n" + _existingSavedFilterEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsLineupSetEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsLineupSetEntity.put("RemoteId", new TableInfo.Column("RemoteId", "INTEGER", true, 0));
        // AutoId is the key column even though RemoteId is listed first; position 1 reflects the
        // key, not column order.
        _columnsLineupSetEntity.put("AutoId", new TableInfo.Column("AutoId", "INTEGER", true, 1));
        _columnsLineupSetEntity.put("LocalId", new TableInfo.Column("LocalId", "INTEGER", true, 0));
        // LineupString and SetName are the nullable columns of this table, matching the two TEXT
        // columns declared without NOT NULL.
        _columnsLineupSetEntity.put("LineupString", new TableInfo.Column("LineupString", "TEXT", false, 0));
        _columnsLineupSetEntity.put("GeneratedAt", new TableInfo.Column("GeneratedAt", "INTEGER", true, 0));
        _columnsLineupSetEntity.put("Model", new TableInfo.Column("Model", "INTEGER", true, 0));
        _columnsLineupSetEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0));
        _columnsLineupSetEntity.put("PeriodId", new TableInfo.Column("PeriodId", "INTEGER", true, 0));
        _columnsLineupSetEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0));
        _columnsLineupSetEntity.put("SetName", new TableInfo.Column("SetName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLineupSetEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLineupSetEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLineupSetEntity = new TableInfo("lineupSetEntity", _columnsLineupSetEntity, _foreignKeysLineupSetEntity, _indicesLineupSetEntity);
        final TableInfo _existingLineupSetEntity = TableInfo.read(_db, "lineupSetEntity");
        if (! _infoLineupSetEntity.equals(_existingLineupSetEntity)) {
          throw new IllegalStateException("Migration didn't properly handle lineupSetEntity(com.nortaza.dailyfantasyshared.db.LineupSetEntity).\n"
                  + " Expected:\n" + _infoLineupSetEntity + "\n"
                  + " Found:\n" + _existingLineupSetEntity);
        }
        // Eight expected columns, one per column in the stackTypeEntity CREATE statement; adding a
        // column in one place without the other makes every existing database fail this check
        // after migration.
        final HashMap<String, TableInfo.Column> _columnsStackTypeEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsStackTypeEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsStackTypeEntity.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0));
        _columnsStackTypeEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0));
        _columnsStackTypeEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0));
        _columnsStackTypeEntity.put("Stack1", new TableInfo.Column("Stack1", "INTEGER", true, 0));
        _columnsStackTypeEntity.put("Stack2", new TableInfo.Column("Stack2", "INTEGER", true, 0));
        _columnsStackTypeEntity.put("Stack3", new TableInfo.Column("Stack3", "INTEGER", true, 0));
        _columnsStackTypeEntity.put("Exposure", new TableInfo.Column("Exposure", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStackTypeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStackTypeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStackTypeEntity = new TableInfo("stackTypeEntity", _columnsStackTypeEntity, _foreignKeysStackTypeEntity, _indicesStackTypeEntity);
        final TableInfo _existingStackTypeEntity = TableInfo.read(_db, "stackTypeEntity");
        if (! _infoStackTypeEntity.equals(_existingStackTypeEntity)) {
          throw new IllegalStateException("Migration didn't properly handle stackTypeEntity(com.nortaza.dailyfantasyshared.db.StackTypeEntity).\n"
                  + " Expected:\n" + _infoStackTypeEntity + "\n"
                  + " Found:\n" + _existingStackTypeEntity);
        }
        // Eleven expected columns mirror the teamStackInfoEntity CREATE statement, with Id as the
        // only key column.
        final HashMap<String, TableInfo.Column> _columnsTeamStackInfoEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsTeamStackInfoEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsTeamStackInfoEntity.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("GameId", new TableInfo.Column("GameId", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("TeamId", new TableInfo.Column("TeamId", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("OwnershipPercentPrimary", new TableInfo.Column("OwnershipPercentPrimary", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("OwnershipPercentSecondary", new TableInfo.Column("OwnershipPercentSecondary", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("Excluded", new TableInfo.Column("Excluded", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("StackTemplateId", new TableInfo.Column("StackTemplateId", "INTEGER", true, 0));
        _columnsTeamStackInfoEntity.put("GlobalExposure", new TableInfo.Column("GlobalExposure", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeamStackInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeamStackInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeamStackInfoEntity = new TableInfo("teamStackInfoEntity", _columnsTeamStackInfoEntity, _foreignKeysTeamStackInfoEntity, _indicesTeamStackInfoEntity);
        final TableInfo _existingTeamStackInfoEntity = TableInfo.read(_db, "teamStackInfoEntity");
        if (! _infoTeamStackInfoEntity.equals(_existingTeamStackInfoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle teamStackInfoEntity(com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity).\n"
                  + " Expected:\n" + _infoTeamStackInfoEntity + "\n"
                  + " Found:\n" + _existingTeamStackInfoEntity);
        }
        // Last table checked; Json is again the only nullable column, and reaching the end without
        // an exception means every table matched.
        final HashMap<String, TableInfo.Column> _columnsStackTemplateEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsStackTemplateEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsStackTemplateEntity.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0));
        _columnsStackTemplateEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0));
        _columnsStackTemplateEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0));
        _columnsStackTemplateEntity.put("PeriodId", new TableInfo.Column("PeriodId", "INTEGER", true, 0));
        _columnsStackTemplateEntity.put("Mode", new TableInfo.Column("Mode", "INTEGER", true, 0));
        _columnsStackTemplateEntity.put("Json", new TableInfo.Column("Json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStackTemplateEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStackTemplateEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStackTemplateEntity = new TableInfo("stackTemplateEntity", _columnsStackTemplateEntity, _foreignKeysStackTemplateEntity, _indicesStackTemplateEntity);
        final TableInfo _existingStackTemplateEntity = TableInfo.read(_db, "stackTemplateEntity");
        if (! _infoStackTemplateEntity.equals(_existingStackTemplateEntity)) {
          throw new IllegalStateException("Migration didn't properly handle stackTemplateEntity(com.nortaza.dailyfantasyshared.db.StackTemplateEntity).\n"
                  + " Expected:\n" + _infoStackTemplateEntity + "\n"
                  + " Found:\n" + _existingStackTemplateEntity);
        }
      }
    }, "3f3da058fc9da3decc3d5acff677a376", "b27b5363de9ba87c658b6b7abf046121");
    // The open helper is configured with the caller's context and database name, and with the
    // callback above so that creation, opening and migration go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete SQLite helper comes from the factory carried in the configuration, so the
    // caller chooses which implementation backs this database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the real table names exactly; observers registered on a table the
    // tracker does not list would not be notified of changes to it.
    return new InvalidationTracker(this, "excludedPlayer","promoBannerShownEntity","chatTopicLastReadEntity","savedFilterEntity","lineupSetEntity","stackTypeEntity","teamStackInfoEntity","stackTemplateEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries,
    // because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction: if any statement throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back, so tables are never left partly
      // cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `excludedPlayer`");
      _db.execSQL("DELETE FROM `promoBannerShownEntity`");
      _db.execSQL("DELETE FROM `chatTopicLastReadEntity`");
      _db.execSQL("DELETE FROM `savedFilterEntity`");
      _db.execSQL("DELETE FROM `lineupSetEntity`");
      _db.execSQL("DELETE FROM `stackTypeEntity`");
      _db.execSQL("DELETE FROM `teamStackInfoEntity`");
      _db.execSQL("DELETE FROM `stackTemplateEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint runs after the transaction ends so the deletions are written from the
      // write-ahead log into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when this call was
      // made within an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ExcludedPlayerDao excludedPlayerDao() {
    if (_excludedPlayerDao != null) {
      return _excludedPlayerDao;
    } else {
      synchronized(this) {
        if(_excludedPlayerDao == null) {
          _excludedPlayerDao = new ExcludedPlayerDao_Impl(this);
        }
        return _excludedPlayerDao;
      }
    }
  }

  @Override
  public PromoBannerShownDao promoBannerShownDao() {
    if (_promoBannerShownDao != null) {
      return _promoBannerShownDao;
    } else {
      synchronized(this) {
        if(_promoBannerShownDao == null) {
          _promoBannerShownDao = new PromoBannerShownDao_Impl(this);
        }
        return _promoBannerShownDao;
      }
    }
  }

  @Override
  public ChatTopicLastReadDao chatTopicLastReadDao() {
    if (_chatTopicLastReadDao != null) {
      return _chatTopicLastReadDao;
    } else {
      synchronized(this) {
        if(_chatTopicLastReadDao == null) {
          _chatTopicLastReadDao = new ChatTopicLastReadDao_Impl(this);
        }
        return _chatTopicLastReadDao;
      }
    }
  }

  @Override
  public SavedFilterDao savedFilterDao() {
    if (_savedFilterDao != null) {
      return _savedFilterDao;
    } else {
      synchronized(this) {
        if(_savedFilterDao == null) {
          _savedFilterDao = new SavedFilterDao_Impl(this);
        }
        return _savedFilterDao;
      }
    }
  }

  @Override
  public LineupSetDao lineupSetDao() {
    if (_lineupSetDao != null) {
      return _lineupSetDao;
    } else {
      synchronized(this) {
        if(_lineupSetDao == null) {
          _lineupSetDao = new LineupSetDao_Impl(this);
        }
        return _lineupSetDao;
      }
    }
  }

  @Override
  public StackTypeDao stackTypeDao() {
    if (_stackTypeDao != null) {
      return _stackTypeDao;
    } else {
      synchronized(this) {
        if(_stackTypeDao == null) {
          _stackTypeDao = new StackTypeDao_Impl(this);
        }
        return _stackTypeDao;
      }
    }
  }

  @Override
  public TeamStackInfoDao teamStackDao() {
    if (_teamStackInfoDao != null) {
      return _teamStackInfoDao;
    } else {
      synchronized(this) {
        if(_teamStackInfoDao == null) {
          _teamStackInfoDao = new TeamStackInfoDao_Impl(this);
        }
        return _teamStackInfoDao;
      }
    }
  }

  @Override
  public StackTemplateDao teamTemplateDao() {
    if (_stackTemplateDao != null) {
      return _stackTemplateDao;
    } else {
      synchronized(this) {
        if(_stackTemplateDao == null) {
          _stackTemplateDao = new StackTemplateDao_Impl(this);
        }
        return _stackTemplateDao;
      }
    }
  }
}

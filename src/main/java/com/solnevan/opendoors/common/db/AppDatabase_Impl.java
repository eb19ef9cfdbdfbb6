/*
 * Implements the Room database for the pray_posts table at schema version 6. createOpenHelper
 * gives Room an open callback that creates, drops, validates and opens the database, and it
 * forwards each event to the callbacks registered in mCallbacks. createInvalidationTracker watches
 * pray_posts so that query observers learn of writes. clearAllTables empties the table off the
 * main thread, and prayPostDao builds a single DAO on its first request.
 */
package com.solnevan.opendoors.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solnevan.opendoors.pray.db.PrayPostDao;
import com.solnevan.opendoors.pray.db.PrayPostDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO published inside the synchronized block of prayPostDao is seen fully built
   * by threads that take the unlocked fast path.
   */
  private volatile PrayPostDao _prayPostDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 passed to Delegate is the schema version; RoomOpenHelper compares the two hash strings
    // after the delegate with the hash stored in room_master_table to tell whether the on-disk
    // schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pray_posts` (`id` INTEGER NOT NULL, `title` TEXT, `story` TEXT, `image` TEXT, `isPrayed` INTEGER NOT NULL, `dateCreated` INTEGER, `videoLink` TEXT, `commentCounter` INTEGER NOT NULL, `previewStory` TEXT, `isCommentEnable` INTEGER NOT NULL, `country` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row for that id, so running creation again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d1ec34a93a557dc1d3d72d62839a5fd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table and its data are gone before any callback hears onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `pray_posts`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and the invalidation tracker are set up before the registered callbacks
        // run, so a callback that queries or observes through this database finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of pray_posts. Each Column gives its name, type, not-null flag and
        // primary-key position. Only id has position 1, and the four INTEGER columns id, isPrayed,
        // commentCounter and isCommentEnable are marked not null, which matches the CREATE
        // statement above.
        final HashMap<String, TableInfo.Column> _columnsPrayPosts = new HashMap<String, TableInfo.Column>(11);
        _columnsPrayPosts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("story", new TableInfo.Column("story", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("isPrayed", new TableInfo.Column("isPrayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("videoLink", new TableInfo.Column("videoLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("commentCounter", new TableInfo.Column("commentCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("previewStory", new TableInfo.Column("previewStory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("isCommentEnable", new TableInfo.Column("isCommentEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrayPosts.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrayPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrayPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrayPosts = new TableInfo("pray_posts", _columnsPrayPosts, _foreignKeysPrayPosts, _indicesPrayPosts);
        // The live table is read from the open database and compared with the expected info; any
        // difference in columns, foreign keys or indices fails validation, and the message prints
        // both forms side by side.
        final TableInfo _existingPrayPosts = TableInfo.read(_db, "pray_posts");
        if (! _infoPrayPosts.equals(_existingPrayPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "pray_posts(com.solnevan.opendoors.pray.db.PrayPostEntity).\n"
                  + " Expected:\n" + _infoPrayPosts + "\n"
                  + " Found:\n" + _existingPrayPosts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0d1ec34a93a557dc1d3d72d62839a5fd", "371a51c99404b90846f3a29f400b4a61");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The open helper comes from the factory in the configuration, built with the configuration's
    // context, database name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are involved, so both maps stay empty and only pray_posts is
    // tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pray_posts");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below do
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pray_posts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint is attempted even when the delete throws; the FULL WAL
      // checkpoint moves logged pages into the main database file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while one is still open, for
      // instance when this call is nested in an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PrayPostDao prayPostDao() {
    // Fast path without locking; the lock is taken only while the DAO is still null, and the inner
    // null check stops two threads that both saw null from building two DAOs.
    if (_prayPostDao != null) {
      return _prayPostDao;
    } else {
      synchronized(this) {
        if(_prayPostDao == null) {
          _prayPostDao = new PrayPostDao_Impl(this);
        }
        return _prayPostDao;
      }
    }
  }
}

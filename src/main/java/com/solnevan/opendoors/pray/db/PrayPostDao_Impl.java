/*
 * Implements PrayPostDao on the pray_posts table of a Room database. Each write (batch
 * insert-or-replace, delete-all, prayed-flag update) runs synchronously in its own transaction and
 * uses a statement built once in the constructor. Both reads apply the same 11-column
 * cursor-to-PrayPostEntity mapping. getPrayPosts returns LiveData that re-queries whenever
 * pray_posts is invalidated, and getSpecificPost returns an RxJava Single that queries on
 * subscription. Booleans are stored as 1 or 0 and read back as non-zero means true.
 */
package com.solnevan.opendoors.pray.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PrayPostDao_Impl implements PrayPostDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means an entity whose id already exists overwrites the stored row instead of
   * failing.
   */
  private final EntityInsertionAdapter<PrayPostEntity> __insertionAdapterOfPrayPostEntity;

  /**
   * Shared statements hand out a compiled statement on acquire and take it back on release, so
   * every use must pair the two, as the finally blocks below do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPrayPosts;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePrayedStatus;

  public PrayPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrayPostEntity = new EntityInsertionAdapter<PrayPostEntity>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind indexes 1 to 11 used in bind; changing a column means
        // changing both places.
        return "INSERT OR REPLACE INTO `pray_posts` (`id`,`title`,`story`,`image`,`isPrayed`,`dateCreated`,`videoLink`,`commentCounter`,`previewStory`,`isCommentEnable`,`country`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayPostEntity value) {
        stmt.bindLong(1, value.getId());
        // Each nullable text field binds an explicit SQL NULL when its getter returns null,
        // instead of passing null to bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getStory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStory());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0, which matches the !=
        // 0 check when reading.
        _tmp = value.isPrayed() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The timestamp is a boxed Long, so a missing value is stored as NULL.
        if (value.getCreatedAtInMillis() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAtInMillis());
        }
        if (value.getVideoLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoLink());
        }
        stmt.bindLong(8, value.getCommentCounter());
        if (value.getPreviewStory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPreviewStory());
        }
        final int _tmp_1;
        _tmp_1 = value.isCommentEnable() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry());
        }
      }
    };
    this.__preparedStmtOfDeleteAllPrayPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pray_posts";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrayedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pray_posts SET isPrayed = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPrayPosts(List<PrayPostEntity> posts) {
    // Checks that the caller is not inside a suspending transaction before starting this blocking
    // write.
    __db.assertNotSuspendingTransaction();
    // One transaction around the whole list makes the batch all-or-nothing. If any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrayPostEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPrayPosts() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPrayPosts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPrayPosts.release(_stmt);
    }
  }

  @Override
  public void updatePrayedStatus(String postId, boolean isPrayed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrayedStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isPrayed ? 1 : 0;
    // Index 1 is the 1/0 flag and index 2 is the id, in the order of the placeholders in the
    // UPDATE.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      // Zero matching rows is not an error: the update affects nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrayedStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PrayPostEntity>> getPrayPosts() {
    // Rows are ordered newest first. SQLite sorts NULL as the smallest value, so posts without
    // dateCreated come last.
    final String _sql = "SELECT * from pray_posts ORDER BY dateCreated DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches pray_posts, so any insert, delete or update through this DAO
    // invalidates it and reruns call(). The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pray_posts"}, false, new Callable<List<PrayPostEntity>>() {
      @Override
      public List<PrayPostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, not once per row.
          // getColumnIndexOrThrow throws if a column is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStory = CursorUtil.getColumnIndexOrThrow(_cursor, "story");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsPrayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrayed");
          // The dateCreated column feeds the entity's createdAtInMillis.
          final int _cursorIndexOfCreatedAtInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
          final int _cursorIndexOfCommentCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCounter");
          final int _cursorIndexOfPreviewStory = CursorUtil.getColumnIndexOrThrow(_cursor, "previewStory");
          final int _cursorIndexOfIsCommentEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentEnable");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          // The list is sized to the row count, so an empty table yields an empty list, never
          // null.
          final List<PrayPostEntity> _result = new ArrayList<PrayPostEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PrayPostEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpStory;
            _tmpStory = _cursor.getString(_cursorIndexOfStory);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final boolean _tmpIsPrayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrayed);
            // Any non-zero value reads as true: 1 gives true and 0 gives false.
            _tmpIsPrayed = _tmp != 0;
            final Long _tmpCreatedAtInMillis;
            // isNull is checked first because a primitive getLong cannot represent NULL, and a
            // missing timestamp must stay null.
            if (_cursor.isNull(_cursorIndexOfCreatedAtInMillis)) {
              _tmpCreatedAtInMillis = null;
            } else {
              _tmpCreatedAtInMillis = _cursor.getLong(_cursorIndexOfCreatedAtInMillis);
            }
            final String _tmpVideo;
            _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            final int _tmpCommentCounter;
            _tmpCommentCounter = _cursor.getInt(_cursorIndexOfCommentCounter);
            final String _tmpPreviewStory;
            _tmpPreviewStory = _cursor.getString(_cursorIndexOfPreviewStory);
            final boolean _tmpIsCommentEnable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCommentEnable);
            _tmpIsCommentEnable = _tmp_1 != 0;
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item = new PrayPostEntity(_tmpId,_tmpTitle,_tmpStory,_tmpImage,_tmpIsPrayed,_tmpCreatedAtInMillis,_tmpVideo,_tmpCommentCounter,_tmpPreviewStory,_tmpIsCommentEnable,_tmpCountry);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws. The statement stays alive so later
          // invalidations can rerun it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same RoomSQLiteQuery serves every rerun of call(), so it is released only when this
        // callable is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PrayPostEntity>> getSpecificPost(int id) {
    final String _sql = "SELECT * from pray_posts WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound now, when the Single is built, so every subscription queries the same id.
    _statement.bindLong(_argIndex, id);
    // Nothing runs until subscription, and each subscription re-runs the query. A missing row is
    // emitted as an empty list, not as an error.
    return RxRoom.createSingle(new Callable<List<PrayPostEntity>>() {
      @Override
      public List<PrayPostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStory = CursorUtil.getColumnIndexOrThrow(_cursor, "story");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsPrayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrayed");
          final int _cursorIndexOfCreatedAtInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
          final int _cursorIndexOfCommentCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCounter");
          final int _cursorIndexOfPreviewStory = CursorUtil.getColumnIndexOrThrow(_cursor, "previewStory");
          final int _cursorIndexOfIsCommentEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentEnable");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final List<PrayPostEntity> _result = new ArrayList<PrayPostEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PrayPostEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpStory;
            _tmpStory = _cursor.getString(_cursorIndexOfStory);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final boolean _tmpIsPrayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrayed);
            _tmpIsPrayed = _tmp != 0;
            final Long _tmpCreatedAtInMillis;
            if (_cursor.isNull(_cursorIndexOfCreatedAtInMillis)) {
              _tmpCreatedAtInMillis = null;
            } else {
              _tmpCreatedAtInMillis = _cursor.getLong(_cursorIndexOfCreatedAtInMillis);
            }
            final String _tmpVideo;
            _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
            final int _tmpCommentCounter;
            _tmpCommentCounter = _cursor.getInt(_cursorIndexOfCommentCounter);
            final String _tmpPreviewStory;
            _tmpPreviewStory = _cursor.getString(_cursorIndexOfPreviewStory);
            final boolean _tmpIsCommentEnable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCommentEnable);
            _tmpIsCommentEnable = _tmp_1 != 0;
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item = new PrayPostEntity(_tmpId,_tmpTitle,_tmpStory,_tmpImage,_tmpIsPrayed,_tmpCreatedAtInMillis,_tmpVideo,_tmpCommentCounter,_tmpPreviewStory,_tmpIsCommentEnable,_tmpCountry);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released on finalization, as in getPrayPosts, because repeat
        // subscriptions reuse it.
        _statement.release();
      }
    });
  }
}

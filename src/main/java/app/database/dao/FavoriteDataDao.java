/*
 * Persists favorite entries, each with 22 columns, in the FavoriteData table and reads them back,
 * using the RoomDatabase passed to the constructor. An insertion adapter writes whole rows with
 * replace-on-conflict, and a deletion adapter removes rows by id. deleteByIds builds a delete with
 * one placeholder per id at call time, and getAll maps every row to a new FavoriteData. Every
 * write runs in its own transaction that commits only when setTransactionSuccessful is reached, so
 * an exception rolls it back.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallerex.kepai.database.entity.FavoriteData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FavoriteDataDao implements FavoriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteData> __insertionAdapterOfFavoriteData;

  private final EntityDeletionOrUpdateAdapter<FavoriteData> __deletionAdapterOfFavoriteData;

  private final AtomicBoolean __db_writeLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_readWriteLock = new AtomicBoolean(false);
  
  public FavoriteDataDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The 22 column names in createQuery and the 22 bind indexes below must stay in the same
    // order; a new column has to be added to both and to getAll.
    this.__insertionAdapterOfFavoriteData = new EntityInsertionAdapter<FavoriteData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `FavoriteData` (`id`,`zip_name`,`cover`,`pname_chs`,`pname_cht`,`pname_en`,`hot`,`height`,`width`,`zip`,`frame_rate`,`total_frames`,`vip`,`min_version`,`material`,`group_name`,`preview_video`,`gif`,`desc`,`cate_id`,`user_pic`,`user_video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteData entity) {
        // id, hot, height, width and vip come from primitive getters and are bound directly, while
        // the other numeric columns are nullable Integers.
        statement.bindLong(1, entity.getId());
        // Each nullable string is bound as SQL NULL when missing instead of being passed to
        // bindString.
        if (entity.getZip_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getZip_name());
        }
        if (entity.getCover() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCover());
        }
        if (entity.getPname_chs() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPname_chs());
        }
        if (entity.getPname_cht() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPname_cht());
        }
        if (entity.getPname_en() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPname_en());
        }
        statement.bindLong(7, entity.getHot());
        statement.bindLong(8, entity.getHeight());
        statement.bindLong(9, entity.getWidth());
        if (entity.getZip() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getZip());
        }
        // frame_rate, total_frames, cate_id, user_pic and user_video are unboxed only in the else
        // branch, so a null value never reaches bindLong.
        if (entity.getFrame_rate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getFrame_rate());
        }
        if (entity.getTotal_frames() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getTotal_frames());
        }
        statement.bindLong(13, entity.getVip());
        if (entity.getMin_version() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMin_version());
        }
        if (entity.getMaterial() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getMaterial());
        }
        if (entity.getGroup_name() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getGroup_name());
        }
        if (entity.getPreview_video() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPreview_video());
        }
        if (entity.getGif() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getGif());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getDesc());
        }
        if (entity.getCate_id() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getCate_id());
        }
        if (entity.getUser_pic() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getUser_pic());
        }
        if (entity.getUser_video() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getUser_video());
        }
      }
    };
    // Deletes match on id alone, and every other field of the entity passed in is ignored.
    this.__deletionAdapterOfFavoriteData = new EntityDeletionOrUpdateAdapter<FavoriteData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `FavoriteData` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteData entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public long insert(final FavoriteData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row; when OR REPLACE removes a clashing row
      // first, the insert still returns the new row's id.
      final long _result = __insertionAdapterOfFavoriteData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The statement text is built on each call because the number of ids varies: for ids [3, 7,
    // 12] it becomes delete from favoritedata where id in (?,?,?).
    final StringBuilder deleteFavoriteDataSqlQuery = new StringBuilder();
        deleteFavoriteDataSqlQuery.append("delete from favoritedata");
        deleteFavoriteDataSqlQuery.append(" where id in (");
        // With an empty list the loop adds nothing, so the text ends in in ().
        final int _inputSize = ids.size();
        // one comma-separated placeholder per id
        for (int _i = 0; _i < _inputSize; _i++) {
          deleteFavoriteDataSqlQuery.append("?");
          if (_i < _inputSize - 1) {
            deleteFavoriteDataSqlQuery.append(",");
          }
        }
        deleteFavoriteDataSqlQuery.append(")");
        final String _sql = deleteFavoriteDataSqlQuery.toString();
    // The main-thread check runs here, after the text is built but before anything touches the
    // database.
    __db.assertNotMainThread();
    __db.assertNotSuspendingTransaction();
    // Compiled straight on the writable database taken from the open helper, so it is closed by
    // hand in the finally block below.
    final SupportSQLiteStatement _statement = __db.getOpenHelper().getWritableDatabase().compileStatement(_sql);
    // Placeholders are 1-based, so the first id in the list binds at index 1 and the rest follow
    // in list order.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, and since a comparison with NULL never matches, such an entry
      // deletes nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // execute reports no count of removed rows, which is why this method returns nothing.
      _statement.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Closing happens after endTransaction, and an IOException from close is swallowed, so the
      // method still returns normally.
      try {
        _statement.close();
      } catch (IOException ignored) {
      }
    }
  }

  @Override
  public int delete(final FavoriteData... favoriteData) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0, so a call with no entities returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the id delete once per entity and sums the changed rows; for favorites
      // with ids 4 and 9 where only 4 is stored, the total is 1.
      _total += __deletionAdapterOfFavoriteData.handleMultiple(favoriteData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FavoriteData> getAll() {
    final String _sql = "SELECT * FROM favoritedata";
    // Pooled query with zero arguments, released in the finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up once before the loop; getColumnIndexOrThrow throws if the result
      // lacks a column, so a renamed column fails here rather than yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_name");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfPnameChs = CursorUtil.getColumnIndexOrThrow(_cursor, "pname_chs");
      final int _cursorIndexOfPnameCht = CursorUtil.getColumnIndexOrThrow(_cursor, "pname_cht");
      final int _cursorIndexOfPnameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "pname_en");
      final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "hot");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfFrameRate = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_rate");
      final int _cursorIndexOfTotalFrames = CursorUtil.getColumnIndexOrThrow(_cursor, "total_frames");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfMinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfPreviewVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_video");
      final int _cursorIndexOfGif = CursorUtil.getColumnIndexOrThrow(_cursor, "gif");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cate_id");
      final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pic");
      final int _cursorIndexOfUserVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_video");
      // Presized to the row count; an empty table returns an empty list.
      final List<FavoriteData> _result = new ArrayList<FavoriteData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteData _item;
        final int _tmpId;
        // Primitive columns are read with getInt and no null test, while the nullable ones below
        // check isNull first so that a stored NULL stays null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpZip_name;
        if (_cursor.isNull(_cursorIndexOfZipName)) {
          _tmpZip_name = null;
        } else {
          _tmpZip_name = _cursor.getString(_cursorIndexOfZipName);
        }
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        final String _tmpPname_chs;
        if (_cursor.isNull(_cursorIndexOfPnameChs)) {
          _tmpPname_chs = null;
        } else {
          _tmpPname_chs = _cursor.getString(_cursorIndexOfPnameChs);
        }
        final String _tmpPname_cht;
        if (_cursor.isNull(_cursorIndexOfPnameCht)) {
          _tmpPname_cht = null;
        } else {
          _tmpPname_cht = _cursor.getString(_cursorIndexOfPnameCht);
        }
        final String _tmpPname_en;
        if (_cursor.isNull(_cursorIndexOfPnameEn)) {
          _tmpPname_en = null;
        } else {
          _tmpPname_en = _cursor.getString(_cursorIndexOfPnameEn);
        }
        final int _tmpHot;
        _tmpHot = _cursor.getInt(_cursorIndexOfHot);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final String _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
        }
        // A boxed Integer, so a NULL frame rate comes back as null rather than as a number.
        final Integer _tmpFrame_rate;
        if (_cursor.isNull(_cursorIndexOfFrameRate)) {
          _tmpFrame_rate = null;
        } else {
          _tmpFrame_rate = _cursor.getInt(_cursorIndexOfFrameRate);
        }
        final Integer _tmpTotal_frames;
        if (_cursor.isNull(_cursorIndexOfTotalFrames)) {
          _tmpTotal_frames = null;
        } else {
          _tmpTotal_frames = _cursor.getInt(_cursorIndexOfTotalFrames);
        }
        final int _tmpVip;
        _tmpVip = _cursor.getInt(_cursorIndexOfVip);
        final String _tmpMin_version;
        if (_cursor.isNull(_cursorIndexOfMinVersion)) {
          _tmpMin_version = null;
        } else {
          _tmpMin_version = _cursor.getString(_cursorIndexOfMinVersion);
        }
        final String _tmpMaterial;
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _tmpMaterial = null;
        } else {
          _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        }
        final String _tmpGroup_name;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroup_name = null;
        } else {
          _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpPreview_video;
        if (_cursor.isNull(_cursorIndexOfPreviewVideo)) {
          _tmpPreview_video = null;
        } else {
          _tmpPreview_video = _cursor.getString(_cursorIndexOfPreviewVideo);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final Integer _tmpCate_id;
        if (_cursor.isNull(_cursorIndexOfCateId)) {
          _tmpCate_id = null;
        } else {
          _tmpCate_id = _cursor.getInt(_cursorIndexOfCateId);
        }
        final Integer _tmpUser_pic;
        if (_cursor.isNull(_cursorIndexOfUserPic)) {
          _tmpUser_pic = null;
        } else {
          _tmpUser_pic = _cursor.getInt(_cursorIndexOfUserPic);
        }
        final Integer _tmpUser_video;
        if (_cursor.isNull(_cursorIndexOfUserVideo)) {
          _tmpUser_video = null;
        } else {
          _tmpUser_video = _cursor.getInt(_cursorIndexOfUserVideo);
        }
        // Arguments are passed in the same order as the columns in the insert query.
        _item = new FavoriteData(_tmpId,_tmpZip_name,_tmpCover,_tmpPname_chs,_tmpPname_cht,_tmpPname_en,_tmpHot,_tmpHeight,_tmpWidth,_tmpZip,_tmpFrame_rate,_tmpTotal_frames,_tmpVip,_tmpMin_version,_tmpMaterial,_tmpGroup_name,_tmpPreview_video,_tmpGif,_tmpDesc,_tmpCate_id,_tmpUser_pic,_tmpUser_video);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

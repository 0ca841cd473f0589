/*
 * Saves single scenes in the SingleScene table and finds them again by sId. insert writes all
 * twelve columns with replace-on-conflict, and findById returns at most one row for a given sId.
 * Here width, height, sourceType, frame_rate and fpsLength are primitive ints, bound and read
 * without null checks, while the string columns may be null. Each insert runs in its own
 * transaction on the RoomDatabase passed to the constructor.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallerex.kepai.database.entity.SingleScene;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleSceneDao2 implements SingleSceneDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<SingleScene> __insertionAdapterOfSingleScene;
  
  private final AtomicBoolean __db_writeLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_readWriteLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_setTransactionSuccessfulCalled = new AtomicBoolean(false);
  
  public SingleSceneDao2(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and bind indexes 1 to 12 must change together; the frame rate
    // column is named frame_rate here and is read back under that same name.
    this.__insertionAdapterOfSingleScene = new EntityInsertionAdapter<SingleScene>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `SingleScene` (`sId`,`sceneJsonPath`,`sceneResourceFolderPath`,`width`,`height`,`sourceType`,`sceneName`,`sceneThumbnailPath`,`videoPreviewUrl`,`youtubePreviewUrl`,`frame_rate`,`fpsLength`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
      
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SingleScene entity) {
        if (entity.getSId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSId());
        }
        if (entity.getSceneJsonPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSceneJsonPath());
        }
        if (entity.getSceneResourceFolderPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSceneResourceFolderPath());
        }
        // width, height and sourceType come from primitive getters, so they are always bound as
        // numbers and never as NULL; frame_rate and fpsLength at the end work the same way.
        statement.bindLong(4, entity.getWidth());
        statement.bindLong(5, entity.getHeight());
        statement.bindLong(6, entity.getSourceType());
        if (entity.getSceneName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSceneName());
        }
        if (entity.getSceneThumbnailPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSceneThumbnailPath());
        }
        if (entity.getVideoPreviewUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getVideoPreviewUrl());
        }
        if (entity.getYoutubePreviewUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getYoutubePreviewUrl());
        }
        statement.bindLong(11, entity.getFrame_rate());
        statement.bindLong(12, entity.getFpsLength());
      }
    };
  }
  
  @Override
  public long insert(final SingleScene singleScene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; a row clashing on a unique key is
      // replaced.
      final long _result = __insertionAdapterOfSingleScene.insertAndReturnId(singleScene);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public SingleScene findById(final String templateId) {
    // With LIMIT 1 the query yields at most one row, so duplicate sIds still produce a single
    // result.
    final String _sql = "SELECT * FROM singlescene WHERE sId = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // templateId fills the single placeholder at index 1.
    _statement.bindString(_argIndex, templateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "sId");
      final int _cursorIndexOfSceneJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneJsonPath");
      final int _cursorIndexOfSceneResourceFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneResourceFolderPath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfSceneThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneThumbnailPath");
      final int _cursorIndexOfVideoPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPreviewUrl");
      final int _cursorIndexOfYoutubePreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubePreviewUrl");
      final int _cursorIndexOfFrameRate = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_rate");
      final int _cursorIndexOfFpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fpsLength");
      final SingleScene _result;
      // False when no row matched, which leads to the null result below.
      if (_cursor.moveToFirst()) {
        final String _tmpSId;
        if (_cursor.isNull(_cursorIndexOfSId)) {
          _tmpSId = null;
        } else {
          _tmpSId = _cursor.getString(_cursorIndexOfSId);
        }
        final String _tmpSceneJsonPath;
        if (_cursor.isNull(_cursorIndexOfSceneJsonPath)) {
          _tmpSceneJsonPath = null;
        } else {
          _tmpSceneJsonPath = _cursor.getString(_cursorIndexOfSceneJsonPath);
        }
        final String _tmpSceneResourceFolderPath;
        if (_cursor.isNull(_cursorIndexOfSceneResourceFolderPath)) {
          _tmpSceneResourceFolderPath = null;
        } else {
          _tmpSceneResourceFolderPath = _cursor.getString(_cursorIndexOfSceneResourceFolderPath);
        }
        // Read with getInt and no isNull test, because the entity holds these values as primitive
        // ints.
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final String _tmpSceneThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfSceneThumbnailPath)) {
          _tmpSceneThumbnailPath = null;
        } else {
          _tmpSceneThumbnailPath = _cursor.getString(_cursorIndexOfSceneThumbnailPath);
        }
        final String _tmpVideoPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfVideoPreviewUrl)) {
          _tmpVideoPreviewUrl = null;
        } else {
          _tmpVideoPreviewUrl = _cursor.getString(_cursorIndexOfVideoPreviewUrl);
        }
        final String _tmpYoutubePreviewUrl;
        if (_cursor.isNull(_cursorIndexOfYoutubePreviewUrl)) {
          _tmpYoutubePreviewUrl = null;
        } else {
          _tmpYoutubePreviewUrl = _cursor.getString(_cursorIndexOfYoutubePreviewUrl);
        }
        final int _tmpFrame_rate;
        _tmpFrame_rate = _cursor.getInt(_cursorIndexOfFrameRate);
        final int _tmpFpsLength;
        _tmpFpsLength = _cursor.getInt(_cursorIndexOfFpsLength);
        // Arguments follow the column order of the insert query, with sourceType sixth.
        _result = new SingleScene(_tmpSId,_tmpSceneJsonPath,_tmpSceneResourceFolderPath,_tmpWidth,_tmpHeight,_tmpSourceType,_tmpSceneName,_tmpSceneThumbnailPath,_tmpVideoPreviewUrl,_tmpYoutubePreviewUrl,_tmpFrame_rate,_tmpFpsLength);
      } else {
        // Callers receive null when no scene has the given sId.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

}

/*
 * Saves scene group templates in the SceneGroupTemplate table and looks them up by their sId
 * string. insert writes all twelve columns with replace-on-conflict inside its own transaction.
 * findById runs a one-argument select and maps the first matching row to a new SceneGroupTemplate,
 * or returns null when nothing matches. Both methods use the RoomDatabase passed to the
 * constructor, where the insertion adapter is built once and then reused.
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

import com.tallerex.kepai.database.entity.SceneGroupTemplate;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SceneGroupTemplateDao2 implements SceneGroupTemplateDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<SceneGroupTemplate> __insertionAdapterOfSceneGroupTemplate;
  
  private final AtomicBoolean __db_writeLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_readWriteLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_setTransactionSuccessfulCalled = new AtomicBoolean(false);
  
  public SceneGroupTemplateDao2(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The twelve names in createQuery and bind indexes 1 to 12 must stay aligned, and findById
    // reads the same twelve columns by name.
    this.__insertionAdapterOfSceneGroupTemplate = new EntityInsertionAdapter<SceneGroupTemplate>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `SceneGroupTemplate` (`sId`,`sceneJsonPath`,`sceneResourceFolderPath`,`width`,`height`,`sceneName`,`sceneThumbnailPath`,`videoPreviewUrl`,`youtubePreviewUrl`,`scene`,`frameRate`,`fpsLength`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
      
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SceneGroupTemplate entity) {
        // Every field here may be null, including width, height, frameRate and fpsLength, and each
        // binds SQL NULL when it is.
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
        // width and height are boxed Integers, so bindLong unboxes them only after the null test
        // has passed.
        if (entity.getWidth() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getWidth());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getHeight());
        }
        if (entity.getSceneName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSceneName());
        }
        if (entity.getSceneThumbnailPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSceneThumbnailPath());
        }
        if (entity.getVideoPreviewUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getVideoPreviewUrl());
        }
        if (entity.getYoutubePreviewUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getYoutubePreviewUrl());
        }
        if (entity.getScene() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getScene());
        }
        if (entity.getFrameRate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getFrameRate());
        }
        if (entity.getFpsLength() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getFpsLength());
        }
      }
    };
  }
  
  @Override
  public long insert(final SceneGroupTemplate template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports; OR REPLACE drops any row that clashes on a unique key
      // before writing this one.
      final long _result = __insertionAdapterOfSceneGroupTemplate.insertAndReturnId(template);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public SceneGroupTemplate findById(final String templateId) {
    // There is no LIMIT, so if several rows share an sId, only the first row the cursor yields is
    // returned.
    final String _sql = "SELECT * FROM scenegrouptemplate WHERE sId = ?";
    // One bound argument; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, templateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "sId");
      final int _cursorIndexOfSceneJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneJsonPath");
      final int _cursorIndexOfSceneResourceFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneResourceFolderPath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfSceneThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneThumbnailPath");
      final int _cursorIndexOfVideoPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPreviewUrl");
      final int _cursorIndexOfYoutubePreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubePreviewUrl");
      final int _cursorIndexOfScene = CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
      final int _cursorIndexOfFrameRate = CursorUtil.getColumnIndexOrThrow(_cursor, "frameRate");
      final int _cursorIndexOfFpsLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fpsLength");
      final SceneGroupTemplate _result;
      // moveToFirst is false for an empty result, which sends control to the null branch below.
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
        // Numeric columns are read into boxed Integers after an isNull test, so a stored NULL
        // width stays null instead of becoming a number.
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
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
        final String _tmpScene;
        if (_cursor.isNull(_cursorIndexOfScene)) {
          _tmpScene = null;
        } else {
          _tmpScene = _cursor.getString(_cursorIndexOfScene);
        }
        final Integer _tmpFrameRate;
        if (_cursor.isNull(_cursorIndexOfFrameRate)) {
          _tmpFrameRate = null;
        } else {
          _tmpFrameRate = _cursor.getInt(_cursorIndexOfFrameRate);
        }
        final Integer _tmpFpsLength;
        if (_cursor.isNull(_cursorIndexOfFpsLength)) {
          _tmpFpsLength = null;
        } else {
          _tmpFpsLength = _cursor.getInt(_cursorIndexOfFpsLength);
        }
        // Constructor arguments follow the column order of the insert query.
        _result = new SceneGroupTemplate(_tmpSId,_tmpSceneJsonPath,_tmpSceneResourceFolderPath,_tmpWidth,_tmpHeight,_tmpSceneName,_tmpSceneThumbnailPath,_tmpVideoPreviewUrl,_tmpYoutubePreviewUrl,_tmpScene,_tmpFrameRate,_tmpFpsLength);
      } else {
        // When no row has that sId, the caller gets null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, closing the cursor and returning the query to its
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

}

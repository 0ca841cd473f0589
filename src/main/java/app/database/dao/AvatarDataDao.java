/*
 * Stores and reads avatar records in the AvatarData table through the RoomDatabase handed to the
 * constructor. Writes go through an insertion adapter built once in the constructor, which
 * replaces any row it clashes with. Reads map every row to a new AvatarData, and deletion matches
 * on the path column. Each write opens its own transaction and marks it successful before ending
 * it, so a thrown exception rolls the write back.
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

import com.tallerex.kepai.database.entity.AvatarData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AvatarDataDao implements AvatarDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<AvatarData> __insertionAdapterOfAvatarData;
  
  private final AtomicBoolean __db_writeLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_readWriteLock = new AtomicBoolean(false);
  
  private final AtomicBoolean __db_setTransactionSuccessfulCalled = new AtomicBoolean(false);
  
  public AvatarDataDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO: createQuery supplies the SQL and bind fills its two placeholders in
    // column order, so the column list in the query and the bind indexes must change together.
    this.__insertionAdapterOfAvatarData = new EntityInsertionAdapter<AvatarData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `AvatarData` (`avatarPath`,`isVerified`) VALUES (?,?)";
      }
      
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AvatarData entity) {
        if (entity.getAvatarPath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAvatarPath());
        }
        // The flag is stored as an integer, so true binds 1 and false binds 0; getAll turns it
        // back into a boolean with a nonzero test.
        final int _tmp = entity.isVerified() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public long insert(final AvatarData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; with OR REPLACE, a clashing row is
      // removed first and the new row still gets an id.
      final long _result = __insertionAdapterOfAvatarData.insertAndReturnId(data);
      // Reaching this line is what commits; if insertAndReturnId throws, it is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AvatarData> getAll() {
    final String _sql = "SELECT * FROM avatardata";
    // Takes a pooled query object with zero arguments, which must be released in the finally block
    // to go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAvatarPath = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarPath");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
      // Presized from the row count; an empty table yields an empty list, never null.
      final List<AvatarData> _result = new ArrayList<AvatarData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpAvatarPath;
        if (_cursor.isNull(_cursorIndexOfAvatarPath)) {
          _tmpAvatarPath = null;
        } else {
          _tmpAvatarPath = _cursor.getString(_cursorIndexOfAvatarPath);
        }
        final boolean _tmpIsVerified;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
        // Any nonzero value counts as verified: 1 or 2 both give true, and only 0 gives false.
        _tmpIsVerified = _tmp != 0;
        final AvatarData _item = new AvatarData(_tmpAvatarPath,_tmpIsVerified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // faceswap: the saved-faces screen deletes its selection
  @Override
  public int delete(final AvatarData data) {
    __db.assertNotSuspendingTransaction();
    // Compiled before the transaction starts and closed only after endTransaction, so a failing
    // delete still closes the statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM `AvatarData` WHERE `avatarPath` = ?");
    _stmt.bindString(1, data.getAvatarPath());
    __db.beginTransaction();
    try {
      // Returns how many rows had a matching path, which is 0 when none did.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}

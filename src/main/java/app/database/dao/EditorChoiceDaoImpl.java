/*
 * Implements the saved-picture DAO on Room. insert writes one row inside its own transaction and
 * returns its row id. getAll reads every row in rowid order into entities. Both block the calling
 * thread and assert that no suspending transaction is open, so they belong on a background thread.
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

import com.tallerex.kepai.database.entity.EditorChoiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the EditorChoiceResult table (written like the other hand-written DAOs):
 * single-row upserts keyed by the saved file, and a full read in insertion order.
 */
public final class EditorChoiceDaoImpl implements EditorChoiceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EditorChoiceResult> __insertionAdapterOfEditorChoiceResult;

  public EditorChoiceDaoImpl(@NonNull final RoomDatabase __db) {
    // One insertion adapter is built per DAO and reused for every insert.
    this.__db = __db;
    // Index 1 is product_id and index 2 is resultPath, as in createQuery.
    this.__insertionAdapterOfEditorChoiceResult = new EntityInsertionAdapter<EditorChoiceResult>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // When a uniqueness constraint conflicts, OR REPLACE deletes the old row and inserts the
        // new one with a fresh rowid, so the picture moves to the end of getAll's order.
        return "INSERT OR REPLACE INTO `EditorChoiceResult` (`product_id`,`resultPath`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EditorChoiceResult entity) {
        // bindString does not accept null, so both product_id and resultPath must be set before
        // inserting.
        statement.bindString(1, entity.getProduct_id());
        statement.bindString(2, entity.getResultPath());
      }
    };
  }

  @Override
  public long insert(final EditorChoiceResult result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned to the written row.
      final long _result = __insertionAdapterOfEditorChoiceResult.insertAndReturnId(result);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If the insert threw before setTransactionSuccessful ran, ending the transaction rolls the
      // write back.
      __db.endTransaction();
    }
  }

  @Override
  public List<EditorChoiceResult> getAll() {
    // rowid order is insertion order, and a replaced row counts as a new insert.
    final String _sql = "SELECT * FROM EditorChoiceResult ORDER BY rowid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table does not matter, and a missing
      // column throws.
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfResultPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resultPath");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<EditorChoiceResult> _result = new ArrayList<EditorChoiceResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EditorChoiceResult _item = new EditorChoiceResult(_cursor.getString(_cursorIndexOfProductId), _cursor.getString(_cursorIndexOfResultPath));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, so the cursor is closed and the pooled statement
      // returned in every case.
      _cursor.close();
      _statement.release();
    }
  }
}

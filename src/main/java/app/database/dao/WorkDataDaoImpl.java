/*
 * Stores, deletes and lists WorkData rows through Room. insert and delete each run a Room adapter
 * inside an explicit transaction. The insert adapter binds all six columns in column order, while
 * the delete adapter binds only workPath, so deletion matches rows by that path alone. getAll runs
 * a select with no parameters and maps every cursor row back into a WorkData with nullable strings
 * and int numbers. It closes the cursor and returns the pooled query whether it succeeds or
 * throws.
 */
package app.database.dao;

import android.database.Cursor;

import com.tallerex.kepai.database.entity.WorkData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkDataDaoImpl implements WorkDataDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<WorkData> __insertionAdapterOfWorkData;
    public final EntityDeletionOrUpdateAdapter<WorkData> __deletionAdapterOfWorkData;

    public WorkDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkData = new EntityInsertionAdapter<WorkData>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row that collides on a unique key. sId, name and
                // workPath may be null. duration, width and height are always bound with bindLong.
                return "INSERT OR REPLACE INTO `WorkData` (`sId`,`name`,`duration`,`workPath`,`width`,`height`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement frame, WorkData bubbles) {
                // The framework statement rejects null in bindString, so each nullable string
                // takes the bindNull branch; the index must match the column's position in
                // createQuery.
                if (bubbles.getSId() == null) {
                    frame.bindNull(1);
                } else {
                    frame.bindString(1, bubbles.getSId());
                }

                if (bubbles.getName() == null) {
                    frame.bindNull(2);
                } else {
                    frame.bindString(2, bubbles.getName());
                }

                // The int duration, width and height widen to long for binding with no loss.
                frame.bindLong(3, bubbles.getDuration());
                if (bubbles.getWorkPath() == null) {
                    frame.bindNull(4);
                } else {
                    frame.bindString(4, bubbles.getWorkPath());
                }

                frame.bindLong(5, bubbles.getWidth());
                frame.bindLong(6, bubbles.getHeight());
            }
        };
        // Deletion is keyed on workPath, not on a primary key: every row whose workPath equals the
        // item's is removed, and the item's other fields play no part.
        this.__deletionAdapterOfWorkData = new EntityDeletionOrUpdateAdapter<WorkData>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `WorkData` WHERE `workPath` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement check,
                          WorkData checkItem) {
                // A null workPath binds SQL NULL, and workPath = NULL matches no row, so such an
                // item deletes nothing and adds 0 to the count.
                if (checkItem.getWorkPath() == null) {
                    check.bindNull(1);
                } else {
                    check.bindString(1, checkItem.getWorkPath());
                }

            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public long insert(WorkData workData) {
        // setTransactionSuccessful() runs only after the adapter's insert returns normally.
        // endTransaction() in finally runs either way.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long rowId;
        try {
            // Returns the SQLite rowid of the written row; under OR REPLACE this is the new row
            // that took the colliding row's place.
            rowId = this.__insertionAdapterOfWorkData.insertAndReturnId(workData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return rowId;
    }

    @Override
    public int delete(WorkData... workDatas) {
        this.__db.assertNotSuspendingTransaction();
        // All items are deleted under one begin/setSuccessful/end sequence, so a throw on any item
        // skips setTransactionSuccessful() for the whole batch.
        this.__db.beginTransaction();

        int deletedCount;
        try {
            // handleMultiple runs the bound DELETE once per item and sums the changed-row counts;
            // for example, items matching 1 and 3 rows give 4, and an empty array gives 0.
            deletedCount = this.__deletionAdapterOfWorkData.handleMultiple(workDatas) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return deletedCount;
    }

    @Override
    public List<WorkData> getAll() {
        // No bind slots are needed; the pooled query is returned in finally after the cursor
        // closes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM workdata", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        try {
            int sIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int workPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workPath");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            // Presizing with getCount avoids regrowth while filling; an empty table yields an
            // empty list, never null.
            ArrayList<WorkData> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                String sId = cursor.isNull(sIdIndex) ? null : cursor.getString(sIdIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // getInt on a SQL NULL reads 0 on SQLite cursors, so a NULL duration, width or
                // height comes back as 0.
                int duration = cursor.getInt(durationIndex);
                String workPath = cursor.isNull(workPathIndex) ? null : cursor.getString(workPathIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                WorkData workData = new WorkData(sId, name, duration, workPath, width, height);
                list.add(workData);
            }

            return list;
        } finally {
            // Closing before release keeps the pooled query from being reused while its cursor is
            // still open; both steps run even when a column lookup throws.
            cursor.close();
            query.release();
        }
    }
}

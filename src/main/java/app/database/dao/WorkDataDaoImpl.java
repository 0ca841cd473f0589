package app.database.dao;

import android.database.Cursor;

import com.tallerex.kepai.database.entity.WorkData;

import h.u.e_2;
import h.u.f;
import h.u.j_2;
import h.u.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inserts WorkData by all six columns, deletes it by workPath, and lists every row.
 */
public final class WorkDataDaoImpl implements WorkDataDao {
    public final j_2 __db;
    public final f<WorkData> __insertionAdapterOfWorkData;
    public final e_2<WorkData> __deletionAdapterOfWorkData;

    public WorkDataDaoImpl(j_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkData = new f<WorkData>(__db) {
            @Override
            public String c() {
                // INSERT OR REPLACE overwrites a row that collides on a unique key. sId, name and
                // workPath may be null. duration, width and height are always bound with T.
                return "INSERT OR REPLACE INTO `WorkData` (`sId`,`name`,`duration`,`workPath`,`width`,`height`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void e(h.w.a.f frame, WorkData bubbles) {
                if (bubbles.getSId() == null) {
                    frame.z(1);
                } else {
                    frame.r(1, bubbles.getSId());
                }

                if (bubbles.getName() == null) {
                    frame.z(2);
                } else {
                    frame.r(2, bubbles.getName());
                }

                frame.T(3, bubbles.getDuration());
                if (bubbles.getWorkPath() == null) {
                    frame.z(4);
                } else {
                    frame.r(4, bubbles.getWorkPath());
                }

                frame.T(5, bubbles.getWidth());
                frame.T(6, bubbles.getHeight());
            }
        };
        this.__deletionAdapterOfWorkData = new e_2<WorkData>(__db) {
            @Override
            public String c() {
                // Rows match on workPath alone. Every stored row sharing a passed item's workPath
                // is deleted, whatever its sId.
                return "DELETE FROM `WorkData` WHERE `workPath` = ?";
            }

            @Override
            public void e(h.w.a.f check,
                          WorkData checkItem) {
                if (checkItem.getWorkPath() == null) {
                    check.z(1);
                } else {
                    check.r(1, checkItem.getWorkPath());
                }

            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public long insert(WorkData workData) {
        // m() runs only after the adapter's f returns normally. f() in finally runs either way.
        this.__db.b();
        this.__db.c();

        long rowId;
        try {
            rowId = this.__insertionAdapterOfWorkData.f(workData);
            this.__db.m();
        } finally {
            this.__db.f();
        }

        return rowId;
    }

    @Override
    public int delete(WorkData... workDatas) {
        this.__db.b();
        // All items are deleted under one c()/m()/f() sequence, so a throw on any item skips m()
        // for the whole batch.
        this.__db.c();

        int deletedCount;
        try {
            deletedCount = this.__deletionAdapterOfWorkData.f(workDatas) + 0;
            this.__db.m();
        } finally {
            this.__db.f();
        }

        return deletedCount;
    }

    @Override
    public List<WorkData> getAll() {
        // The query has no placeholders, hence 0 arguments.
        l_2 query = l_2.G("SELECT * FROM workdata", 0);
        this.__db.b();
        Cursor cursor = h.u.t.b.a(this.__db, query, false, null);

        try {
            int sIdIndex = h.t.a.l(cursor, "sId");
            int nameIndex = h.t.a.l(cursor, "name");
            int durationIndex = h.t.a.l(cursor, "duration");
            int workPathIndex = h.t.a.l(cursor, "workPath");
            int widthIndex = h.t.a.l(cursor, "width");
            int heightIndex = h.t.a.l(cursor, "height");
            // Capacity comes from getCount. An empty table yields an empty list, never null.
            ArrayList<WorkData> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                String sId = cursor.isNull(sIdIndex) ? null : cursor.getString(sIdIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // Integer columns are read with getInt without a null check, unlike the text
                // columns.
                int duration = cursor.getInt(durationIndex);
                String workPath = cursor.isNull(workPathIndex) ? null : cursor.getString(workPathIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                WorkData workData = new WorkData(sId, name, duration, workPath, width, height);
                list.add(workData);
            }

            return list;
        } finally {
            // The cursor is closed before the query is released, on both normal and exceptional
            // exit.
            cursor.close();
            query.N();
        }
    }
}

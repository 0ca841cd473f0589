/*
 * Persists TemplateMaterials rows through Room and serves one row by id as an RxJava stream that
 * re-reads it whenever the table observable emits. insert runs the Room insertion adapter inside
 * an explicit transaction. The adapter binds the id and turns the materials list and the moreInfo
 * object into Gson JSON text for the second and third columns. observeById binds one pooled query
 * and wraps the read in a Callable that parses that JSON back into objects. Each table emission is
 * flat-mapped into a fresh run of that Callable on a scheduler built from the database's query
 * executor.
 */
package app.database.dao;

import android.database.Cursor;

import app.database.token.SpareHolderOne;
import app.database.token.SpareHolderTwo;
import app.database.token.TemplateMaterialListToken;

import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.TemplateMaterial;
import com.tallerex.kepai.models.TemplateMoreInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import io.reactivex.internal.operators.observable.ObservableFlatMapMaybe;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.internal.operators.observable.ObservableUnsubscribeOn;

/**
 * Reads and writes TemplateMaterials rows. The materials list and the moreInfo object are each
 * stored as the string that Gson produces, one per column.
 */
public final class MaterialsDaoImpl implements TemplateMaterialsDao {
    public final SpareHolderOne __materialsConverter = new
            SpareHolderOne();
    public final SpareHolderTwo __moreInfoConverter = new
            SpareHolderTwo();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TemplateMaterials>
            __insertionAdapterOfTemplateMaterials;

    public MaterialsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Room compiles createQuery's SQL into one statement and calls bind once per entity, so
        // parameter positions 1 to 3 must stay in step with the column list
        // (`id`,`materials`,`moreInfo`).
        this.__insertionAdapterOfTemplateMaterials = new EntityInsertionAdapter<TemplateMaterials>
                (__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an insert whose key collides with an existing row deletes that
                // row and writes this one instead of failing, so insert also overwrites.
                return "INSERT OR REPLACE INTO `TemplateMaterials` (`id`,`materials`,`moreInfo`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement frame, TemplateMaterials bubbles) {
                frame.bindLong(1, bubbles.getId());
                List<TemplateMaterial> materials = bubbles.getMaterials();
                // Gson turns a null list into the text null rather than a Java null, so a null
                // materials list is stored as that text and reads back as null through fromJson.
                final String value = new Gson().toJson(materials);
                // bindString is only called with a non-null string. A null result from toJson goes to
                // bindNull for that same parameter index.
                if (value == null) {
                    frame.bindNull(2);
                } else {
                    frame.bindString(2, value);
                }

                TemplateMoreInfo moreInfo = bubbles.getMoreInfo();
                // moreInfo goes through a fresh Gson the same way into column 3; a null object is
                // stored as the text null.
                String grenade = new Gson().toJson(moreInfo);
                if (grenade == null) {
                    frame.bindNull(3);
                } else {
                    frame.bindString(3, grenade);
                }

            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public long insert(TemplateMaterials materials) {
        // The adapter's insert runs between beginTransaction() and setTransactionSuccessful().
        // The latter is reached only when that call returns normally, and endTransaction() in
        // finally runs on both paths.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long rowId;
        try {
            // insertAndReturnId yields the SQLite rowid of the written row; if it throws, rowId is
            // never assigned and the exception leaves the method before the return.
            rowId = this.__insertionAdapterOfTemplateMaterials.insertAndReturnId(materials);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return rowId;
    }

    @Override
    public Observable<TemplateMaterials> observeById(String id) {
        // The query comes from Room's shared pool with one bind slot; LIMIT 1 caps the result at a
        // single row even if several rows match.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM templatematerials WHERE id = ?  LIMIT 1", 1);
        // A null id binds SQL NULL, and id = NULL is never true in SQL, so that query finds no row
        // and the stream emits nothing for it.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }

        String[] tableNames = {"templatematerials"};
        // Each table emission re-runs this Callable, opening a new cursor over the same bound
        // query, so the query object has to outlive every read.
        Callable<TemplateMaterials> callable = new Callable<TemplateMaterials>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public TemplateMaterials call() {
                Cursor cursor = DBUtil.query(MaterialsDaoImpl.this.__db, query, false, null);

                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, so a renamed column fails the read instead of producing a
                    // half-filled object.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int materialsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "materials");
                    int moreInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moreInfo");

                    TemplateMaterials result;
                    // An empty result leaves moveToFirst false and the Callable returns null,
                    // which MaybeFromCallable turns into a completion with no item.
                    if (cursor.moveToFirst()) {
                        int materialsId = cursor.getInt(idIndex);
                        String materialsJson = cursor.isNull(materialsIndex) ? null : cursor.getString(materialsIndex);
                        // The token's getType carries the full List<TemplateMaterial> type, so
                        // elements come back as TemplateMaterial objects; a SQL NULL and the
                        // stored text null both yield a null list.
                        List<TemplateMaterial> materials = (List<TemplateMaterial>) new Gson().fromJson(materialsJson, new TemplateMaterialListToken().getType());
                        String moreInfoJson = cursor.isNull(moreInfoIndex) ? null : cursor.getString(moreInfoIndex);
                        Object moreInfoObject = new Gson().fromJson(moreInfoJson, TemplateMoreInfo.class);
                        // Wrap primitive classes before casting the parsed value
                        Class wrapperClass = Primitives.wrap(TemplateMoreInfo.class);
                        // Primitives.wrap returns non-primitive classes unchanged, so this is a
                        // plain cast to TemplateMoreInfo, and a null parse result passes through
                        // as null.
                        TemplateMoreInfo moreInfo = (TemplateMoreInfo) (wrapperClass != null ? wrapperClass : TemplateMoreInfo.class).cast(moreInfoObject);
                        result = new TemplateMaterials(materialsId, materials, moreInfo);
                    } else {
                        result = null;
                    }

                    return result;
                } finally {
                    // Only the cursor is closed here; the query stays bound for the next emission.
                    cursor.close();
                }
            }
        };
        Object marker = RxRoom.NOTHING;
        Executor queryExecutor = this.__db.getQueryExecutor();
        Scheduler defaultScheduler = Schedulers.single();
        // The scheduler runs its work on Room's query executor; false makes its workers
        // non-interruptible, so disposing does not interrupt a read already running.
        ExecutorScheduler scheduler = new ExecutorScheduler(queryExecutor, false);
        // Each subscription to this Maybe calls the Callable again; a non-null row is emitted as
        // one item and null completes without an item.
        final MaybeFromCallable<TemplateMaterials> maybe = new MaybeFromCallable<>(callable);
        // The table observable receives only the table name and the database, not the id, so the
        // row filter comes from the query alone.
        Observable<Object> onSubscribe = RxRoom.createObservable(this.__db, tableNames);
        // The same scheduler, built on the query executor, is passed to subscribeOn,
        // ObservableUnsubscribeOn and observeOn.
        Observable<Object> tableChanges = RxJavaPlugins.onAssembly(onSubscribe).subscribeOn(scheduler);
        // ObservableUnsubscribeOn moves disposal of the table observer onto the same scheduler,
        // and observeOn delivers every change notification there, so each read runs off the
        // subscriber's thread.
        Observable<Object> observedChanges = RxJavaPlugins.onAssembly(new ObservableUnsubscribeOn<>(tableChanges, scheduler)).observeOn(scheduler);
        // Every change maps to this one Maybe instance; because it re-runs the Callable per
        // subscription, each change produces a fresh read, not a cached row.
        Function<Object, MaybeSource<TemplateMaterials>> toMaybe = change -> maybe;
        // With delayErrors false, the first failing read ends the whole stream with that error; a
        // missing row emits nothing, while later changes keep triggering reads.
        return RxJavaPlugins.onAssembly(new ObservableFlatMapMaybe<>(observedChanges, toMaybe, false));
    }
}

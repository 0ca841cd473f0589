package app.database.dao;

import android.database.Cursor;

import app.database.token.SpareHolderOne;
import app.database.token.SpareHolderTwo;
import app.database.token.TemplateMaterialListToken;

import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.TemplateMaterial;
import com.tallerex.kepai.models.TemplateMoreInfo;

import h.u.f;
import h.u.j_2;
import h.u.l_2;
import h.u.m_2;
import h.u.n_2;
import h.u.o_2;

import i.g.c.a0.u;
import i.g.c.i_2;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import k.a.s.e.d.y;

/**
 * Reads and writes TemplateMaterials rows. The materials list and the moreInfo object are each
 * stored as the string that i_2 produces, one per column.
 */
public final class MaterialsDaoImpl implements TemplateMaterialsDao {
    public final SpareHolderOne __materialsConverter = new
            SpareHolderOne();
    public final SpareHolderTwo __moreInfoConverter = new
            SpareHolderTwo();
    public final j_2 __db;
    public final f<TemplateMaterials>
            __insertionAdapterOfTemplateMaterials;

    public MaterialsDaoImpl(j_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfTemplateMaterials = new f<TemplateMaterials>
                (__db) {
            @Override
            public String c() {
                // INSERT OR REPLACE makes a row that collides on a unique key overwrite the stored
                // one instead of failing. Parameters bind in column order: 1 id, 2 materials, 3
                // moreInfo.
                return "INSERT OR REPLACE INTO `TemplateMaterials` (`id`,`materials`,`moreInfo`) VALUES (?,?,?)";
            }

            @Override
            public void e(h.w.a.f frame, TemplateMaterials bubbles) {
                frame.T(1, bubbles.getId());
                List<TemplateMaterial> materials = bubbles.getMaterials();
                final String value = new i_2().f(materials);
                // r is only called with a non-null string. A null result from f goes to z for that
                // same parameter index.
                if (value == null) {
                    frame.z(2);
                } else {
                    frame.r(2, value);
                }

                TemplateMoreInfo moreInfo = bubbles.getMoreInfo();
                String grenade = new i_2().f(moreInfo);
                if (grenade == null) {
                    frame.z(3);
                } else {
                    frame.r(3, grenade);
                }

            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public long insert(TemplateMaterials materials) {
        // The adapter's f runs between c() and m(). m() is reached only when that call returns
        // normally, and f() in finally runs on both paths.
        this.__db.b();
        this.__db.c();

        long rowId;
        try {
            rowId = this.__insertionAdapterOfTemplateMaterials.f(materials);
            this.__db.m();
        } finally {
            this.__db.f();
        }

        return rowId;
    }

    @Override
    public k.a.h_2<TemplateMaterials> observeById(String id) {
        // LIMIT 1 gives at most one row. The second argument, 1, matches the single ? placeholder.
        final l_2 query = l_2.G("SELECT * FROM templatematerials WHERE id = ?  LIMIT 1", 1);
        if (id == null) {
            query.z(1);
        } else {
            query.r(1, id);
        }

        String[] tableNames = {"templatematerials"};
        // Every call reuses this one query object, so it is released in finalize rather than in
        // call's finally.
        Callable<TemplateMaterials> callable = new Callable<TemplateMaterials>() {
            @Override
            public void finalize() {
                query.N();
            }

            @Override
            public TemplateMaterials call() {
                Cursor cursor = h.u.t.b.a(MaterialsDaoImpl.this.__db, query, false, null);

                try {
                    int idIndex = h.t.a.l(cursor, "id");
                    int materialsIndex = h.t.a.l(cursor, "materials");
                    int moreInfoIndex = h.t.a.l(cursor, "moreInfo");

                    TemplateMaterials result;
                    // With no matching row the result is null. Only the first row is ever read.
                    if (cursor.moveToFirst()) {
                        int materialsId = cursor.getInt(idIndex);
                        String materialsJson = cursor.isNull(materialsIndex) ? null : cursor.getString(materialsIndex);
                        // The token's type carries the element type TemplateMaterial, which a
                        // plain List.class would lose to erasure.
                        List<TemplateMaterial> materials = (List<TemplateMaterial>) new i_2().b(materialsJson, new TemplateMaterialListToken().getType());
                        String moreInfoJson = cursor.isNull(moreInfoIndex) ? null : cursor.getString(moreInfoIndex);
                        Object moreInfoObject = new i_2().b(moreInfoJson, TemplateMoreInfo.class);
                        // Wrap primitive classes before casting the parsed value
                        Class wrapperClass = u.a.get(TemplateMoreInfo.class);
                        // Class.cast lets null through, so a null parse result becomes a null
                        // moreInfo.
                        TemplateMoreInfo moreInfo = (TemplateMoreInfo) (wrapperClass != null ? wrapperClass : TemplateMoreInfo.class).cast(moreInfoObject);
                        result = new TemplateMaterials(materialsId, materials, moreInfo);
                    } else {
                        result = null;
                    }

                    return result;
                } finally {
                    cursor.close();
                }
            }
        };
        Object marker = o_2.a;
        Executor queryExecutor = this.__db.b;
        k.a.m_2 defaultScheduler = k.a.u.a.a_4;
        k.a.s.g.d scheduler = new k.a.s.g.d(queryExecutor, false);
        k.a.s.e.c.a maybe = new k.a.s.e.c.a<>(callable);
        // m_2 receives only the table name and the database, not the id, so the row filter comes
        // from the query alone.
        m_2 onSubscribe = new m_2(tableNames, this.__db);
        // The same scheduler, built on __db.b, is passed to o, y and l.
        k.a.h_2 tableChanges = k.a.t.a.E(new k.a.s.e.d.b<>(onSubscribe)).o(scheduler);
        k.a.h_2 observedChanges = k.a.t.a.E(new y<>(tableChanges, scheduler)).l(scheduler);
        n_2 toMaybe = new n_2(maybe);
        return k.a.t.a.E(new k.a.s.e.d.h_2<>(observedChanges, toMaybe, false));
    }
}

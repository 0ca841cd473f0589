/*
 * Exercises the Room DAOs for works, favourites and template materials against the app's database.
 * Every DAO call goes through WorksKit.db, which runs it on one background thread and blocks for
 * its result. Each test tags its own rows, with sId "db-test" or ids in the 9100s and 9200s, and
 * filters its reads to them, so rows left by other tests in the same database cannot change the
 * checks. The observation test subscribes once, then inserts twice under one id to see an emission
 * per change.
 */
package com.talvodex.weshot.cn

import app.data.database.AppDatabaseHolder
import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.database.entity.WorkData
import com.tallerex.kepai.models.TemplateMaterial
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.reactivex.observers.BaseTestConsumer

/** The hand-written Room code: the DAOs' queries and RxRoom's observation. */
@RunWith(RobolectricTestRunner::class)
class WorksDatabaseTest {
    private val db get() = AppDatabaseHolder.database

    @Test
    fun worksAreKeyedByTheirFile() {
        val dao = db.workDataDao()
        // Reads every row on the database thread and keeps only this test's rows.
        val mine = { WorksKit.db { dao.getAll() }.filter { it.sId == "db-test" } }
        WorksKit.db {
            dao.insert(WorkData("db-test", "First", 1000, "/works/a.mp4", 720, 1280))
            dao.insert(WorkData("db-test", "Again", 2000, "/works/a.mp4", 1080, 1920))
            dao.insert(WorkData("db-test", "Other", 3000, "/works/b.mp4", 720, 720))
        }
        // The second insert for /works/a.mp4 replaced the first row, so rows are keyed by their
        // path and the later values win.
        assertEquals(listOf(WorkData("db-test", "Again", 2000, "/works/a.mp4", 1080, 1920), WorkData("db-test", "Other", 3000, "/works/b.mp4", 720, 720)), mine())
        // deleting goes by the file alone
        assertEquals(1, WorksKit.db { dao.delete(WorkData("elsewhere", "?", 0, "/works/a.mp4", 0, 0)) })
        assertEquals(listOf("Other"), mine().map { it.name })
        // delete returns how many rows it removed: 0 when no row has that path.
        assertEquals(0, WorksKit.db { dao.delete(WorkData("db-test", "Gone", 0, "/works/none.mp4", 0, 0)) })
    }

    @Test
    fun favouritesAreDeletedByIdOrByEntity() {
        val dao = db.favoriteDao()
        val ids = listOf(9101, 9102, 9103)
        val mine = { WorksKit.db { dao.getAll() }.filter { it.id in ids } }
        val city = FavoriteData(id = 9103, pname_en = "City", vip = 1, frame_rate = null, desc = null)
        WorksKit.db {
            dao.insert(FavoriteData(id = 9101, pname_en = "Ocean"))
            dao.insert(FavoriteData(id = 9102, pname_en = "Forest"))
            dao.insert(city)
        }
        // City was stored with explicit nulls and must read back equal to the object that was
        // inserted.
        assertEquals(city, mine().last())
        WorksKit.db { dao.deleteByIds(listOf(9101, 9102)) }
        assertEquals(listOf(9103), mine().map { it.id })
        assertEquals(1, WorksKit.db { dao.delete(city) })
        assertEquals(emptyList<FavoriteData>(), mine())
    }

    @Test
    fun templateMaterialsAreObservedAgainOnEachChange() {
        val dao = db.templateMaterialsDao()
        val slot = { key: String -> TemplateMaterial(9, 16, "", "Photo", "", "", key, "", 0f, 1) }
        // Subscribes a TestObserver that collects every list the query emits for id 9201.
        val seen = dao.observeById("9201").test()
        // nothing stored yet: nothing emitted
        seen.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 500).assertNoValues()
        WorksKit.db { dao.insert(TemplateMaterials(9201, listOf(slot("image_0")))) }
        // Blocks until the first insert has produced exactly one emission.
        seen.awaitCount(1)
        WorksKit.db { dao.insert(TemplateMaterials(9201, listOf(slot("image_1"), slot("image_2")))) }
        // A second insert under the same id 9201 replaces the row and triggers a fresh emission.
        seen.awaitCount(2)
        // Disposes before reading the values, so nothing more can arrive during the check.
        seen.dispose()
        assertEquals(listOf(listOf("image_0"), listOf("image_1", "image_2")),
            seen.values().map { materials -> materials.materials!!.map { it.renderMapKey } })
    }
}

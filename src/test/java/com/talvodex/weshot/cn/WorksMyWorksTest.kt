/*
 * Drives the My Works screen from the main screen and checks its two lists against the Room tables
 * behind them. clean() empties both tables before each test and pins external storage. This keeps
 * FileManager's cache root inside the app's files folder. Helpers insert rows, open the screen
 * through main's works button, and find each list by its adapter type. rows indexes the laid-out
 * child views by the text of their name view, so only rows that are actually shown appear. Tests
 * act through clicks and dialogs, then wait until both the list and the database reflect the
 * change.
 */
package com.talvodex.weshot.cn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.database.AppDatabaseHolder
import app.storage.FileManager
import app.template.TemplateStorage
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.myworks.MyworksActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.database.entity.WorkData
import myworks.adapter.FavoriteAdapter
import myworks.adapter.WorksAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** My Works, opened by the home screen's my-works button: the saved videos and the favourite templates. */
@RunWith(RobolectricTestRunner::class)
class WorksMyWorksTest {
    private val works get() = AppDatabaseHolder.database.workDataDao()
    private val favourites get() = AppDatabaseHolder.database.favoriteDao()

    @Before
    fun clean() {
        TestApp.backendUrl
        WorksKit.keepExternalStorage()
        WorksKit.db {
            // Spreads every stored row into one delete call, leaving both tables empty for this
            // test.
            works.delete(*works.getAll().toTypedArray())
            favourites.delete(*favourites.getAll().toTypedArray())
        }
    }

    private fun openMyWorks(): MyworksActivity {
        val main = TestApp.openMain()
        main.findViewById<View>(R.id.works)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MyworksActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MyworksActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the first RecyclerView in the window's view tree whose adapter is an A, or null
     * while that page is not built yet.
     */
    private inline fun <reified A> list(screen: MyworksActivity) =
        TestApp.views(screen.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is A }

    /** The shown rows of the list, by the name they show. */
    private inline fun <reified A> rows(screen: MyworksActivity): Map<String, View> {
        // With no list yet, the result is an empty map, so waitFor conditions built on it keep
        // polling.
        val list = list<A>(screen) ?: return emptyMap()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.name)!!.text.toString() }
    }

    private fun work(name: String, width: Int, height: Int): WorkData {
        // Writes a 64-byte file in a MyWorks folder beside the cache root, and the row stores that
        // file's path.
        val file = File(File(FileManager.getCacheRoot()).parentFile, "MyWorks/$name.mp4")
            .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        return WorkData("7", name, 3000, file.path, width, height).also { WorksKit.db { works.insert(it) } }
    }

    /**
     * Ids are handed out from 501 in argument order: Ocean 501, Forest 502, City 503. The tests
     * below assert these numbers.
     */
    private fun favourites(vararg names: String) = names.forEachIndexed { i, name ->
        WorksKit.db { favourites.insert(FavoriteData(id = 501 + i, pname_en = name, pname_chs = name, vip = 0)) }
    }

    /**
     * Tab 1 is the page whose list uses FavoriteAdapter.
     */
    private fun favouritesTab(count: Int): MyworksActivity = openMyWorks().also { screen ->
        screen.binding.tabs.getTabAt(1)!!.select()
        // Waits for the adapter count and for at least two laid-out rows, so the clicks that
        // follow find real child views.
        TestApp.waitFor("the favourites") { list<FavoriteAdapter>(screen)?.adapter?.itemCount == count && rows<FavoriteAdapter>(screen).size >= 2 }
    }

    @Test
    fun worksListOpensAWorkAndDeletesItAfterConfirmation() {
        val sunset = work("Sunset", 720, 1280)
        work("Party", 1080, 1080)
        val screen = openMyWorks()
        TestApp.waitFor("the works") { rows<WorksAdapter>(screen).keys == setOf("Sunset", "Party") }

        // Share opens the export screen with the work's path and its width/height ratio: 720 /
        // 1280 = 0.5625.
        rows<WorksAdapter>(screen).getValue("Sunset").findViewById<View>(R.id.share)!!.performClick()
        val result = shadowOf(screen).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, result.component!!.className)
        assertEquals(sunset.workPath, result.getStringExtra("path"))
        assertEquals(720 / 1280f, result.getFloatExtra("videoRatio", 0f))

        rows<WorksAdapter>(screen).getValue("Party").findViewById<View>(R.id.delete)!!.performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.sure_to_delete), ask.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // Choosing tv_action1 in the confirmation dialog leaves both rows in place.
        ask.findViewById<View>(R.id.tv_action1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("Sunset", "Party"), rows<WorksAdapter>(screen).keys)
        rows<WorksAdapter>(screen).getValue("Party").findViewById<View>(R.id.delete)!!.performClick()
        // Choosing tv_action2 confirms, and the row disappears from both the list and the table.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_action2)!!.performClick()
        TestApp.waitFor("Party to leave the list and the database") {
            rows<WorksAdapter>(screen).keys == setOf("Sunset") && WorksKit.db { works.getAll() }.map { it.name } == listOf("Sunset")
        }
    }

    @Test
    fun favouriteTapOpensItsPreview() {
        favourites("Ocean", "Forest")
        val screen = favouritesTab(2)
        rows<FavoriteAdapter>(screen).getValue("Forest").performClick()
        val preview = shadowOf(screen).nextStartedActivity
        assertEquals(TemplatePreviewActivity::class.java.name, preview.component!!.className)
        // TemplateStorage now holds only the tapped favourite: Forest, id 502.
        assertEquals(listOf(502), TemplateStorage.templates!!.map { it.id })
        // a favourite is "not shootable" unless it says otherwise: the Slides preview
        assertEquals(1, preview.getIntExtra("type", -1))
    }

    @Test
    fun manageModeDeletesTheSelectedFavourites() {
        favourites("Ocean", "Forest", "City")
        val screen = favouritesTab(3)
        // The manage and confirm-delete buttons belong to the page around the grid, so they are
        // looked up from the list's parent.
        val page = list<FavoriteAdapter>(screen)!!.parent as ViewGroup
        page.findViewById<View>(R.id.tv_manage)!!.performClick()
        rows<FavoriteAdapter>(screen).getValue("Ocean").performClick()
        rows<FavoriteAdapter>(screen).getValue("Forest").performClick()
        // In manage mode a tap only selects the row: no preview screen is started.
        assertNull(shadowOf(screen).nextStartedActivity)

        page.findViewById<View>(R.id.tv_confirm_delete)!!.performClick()
        TestApp.waitFor("Ocean and Forest to leave the grid and the database") {
            // Only City, id 503, may remain in the grid and in the table.
            rows<FavoriteAdapter>(screen).keys == setOf("City") && WorksKit.db { favourites.getAll() }.map { it.id } == listOf(503)
        }
    }
}

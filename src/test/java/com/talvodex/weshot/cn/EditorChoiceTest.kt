/*
 * Drives the three editor's choice screens under Robolectric. Each screen is started from the
 * Intent its own start or launch method records on a plain host activity, so its extras are the
 * ones real callers build. Later work such as backend loading, fusion and saving is awaited with
 * TestApp.waitFor, which polls a view or the started-activity queue. The @Before step makes each
 * test a non-VIP user with a saved face, and points MediaStore image rows 1 to 4 at one in-memory
 * buffer so album writes can be counted and decoded.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import com.blankj.utilcode.util.SizeUtils
import app.data.database.AppDatabaseHolder
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import app.prefs.savedFacePath
import com.tallerex.kepai.activity.editorChoiceActivity.EditorChoiceActivity
import com.tallerex.kepai.activity.editorChoiceExport.EditorChoiceExportActivity
import com.tallerex.kepai.activity.editorChoiceShowCase.EditorChoiceShowCaseActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.database.entity.EditorChoiceResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** Editor's choice: the editor (fusion -> export), the export (save -> album, database, show case) and the show case. */
@RunWith(RobolectricTestRunner::class)
class EditorChoiceTest {
    /**
     * A getter, not a stored value, so each access returns the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun user() {
        // The value is discarded; the property is read only so its getter has run before any
        // screen is built.
        TestApp.backendUrl
        SharedPrefsStore.isVip = false
        // An 80 by 80 solid red PNG in the cache directory; its path in the preferences is the
        // saved face the editor fuses and the export screen is given.
        SharedPrefsStore.savedFacePath = File(app.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        // the album: the host's MediaStore numbers its image rows from 1
        for (row in 1L..4L) shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), album)
    }

    /**
     * Every registered image row writes into this one buffer, so saves append to each other; JUnit
     * builds a new test instance per test, so each test starts with it empty.
     */
    private val album = ByteArrayOutputStream()

    /**
     * Built once per test on first use, and reused as the caller of every start method.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** The Intent a screen's start method builds, called from a caller's screen. */
    private fun started(start: (Activity) -> Unit): Intent { start(host); return shadowOf(host).nextStartedActivity }

    /**
     * The column id "jx1" is fixed; the wait passes only once the backend has answered with that
     * column's three products and its title.
     */
    private fun editor(product: String): EditorChoiceActivity {
        val editor = Robolectric.buildActivity(EditorChoiceActivity::class.java, started { EditorChoiceActivity.launch(it, "jx1", product) }).setup().get()
        TestApp.waitFor("the column's products") { editor.binding.productList.adapter?.itemCount == 3 && editor.binding.titleText.text == "Cover Stars" }
        return editor
    }

    /**
     * Peeking does not consume the started Intent, so after the wait the same Intent is taken off
     * the queue and returned; fusion or saving gets up to 20 seconds.
     */
    private fun next(activity: Activity, what: String): Intent {
        TestApp.waitFor(what, 20_000) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun editorFusesTheSavedFaceOrAsksForPurchase() {
        val editor = editor("903")
        // Generate opens the single-face panel, and confirming it uses the saved face from
        // @Before.
        editor.binding.generateButton.performClick()
        editor.binding.singleFacePanel.confirmButton.performClick()
        val export = next(editor, "the fusion and the export screen")
        assertEquals(EditorChoiceExportActivity::class.java.name, export.component?.className)
        val result = BitmapFactory.decodeFile(export.getStringExtra("KEY_FACE_RESULT_PATH"))
        assertEquals(480, result.width)

        val older = editor("902") // not the column's own product: a non-VIP user is asked to buy
        // The badge on generate marks product 902 as one this user must buy.
        assertEquals(android.view.View.VISIBLE, older.binding.generateButton.badge.visibility)
        older.binding.generateButton.performClick()
        older.binding.singleFacePanel.confirmButton.performClick()
        assertEquals(PurchaseActivity::class.java.name, next(older, "purchase").component?.className)
    }

    @Test
    fun exportSavesTheMagazineToAlbumAndDatabase() {
        // The first product of the first featured list, fetched blocking from the backend, is the
        // one the export screen saves.
        val product = ApiClientFactory.api.getFeaturedList(emptyMap()).blockingFirst().data!!.image_featured_list.featured_list[0].products!![0]
        val face = SharedPrefsStore.savedFacePath!!
        val export = Robolectric.buildActivity(EditorChoiceExportActivity::class.java,
            started { EditorChoiceExportActivity.start(it, face, product) }).setup().get()
        // Two backgrounds are shown; the one at position 1 is the VIP one picked later.
        TestApp.waitFor("the backgrounds") { export.binding.recyclerView.childCount == 2 }
        export.binding.tvSave.performClick()
        val showCase = next(export, "the save and the show case")
        assertEquals("AfterSave", showCase.getStringExtra(EditorChoiceShowCaseActivity.KEY_FROM_WHERE))
        // The last row for this product is taken, so rows left by earlier saves of it do not
        // change the check.
        val saved = WorksKit.db { AppDatabaseHolder.database.editorChoiceDao().getAll() }.last { it.product_id == product.product_id }
        assertTrue(album.size() > 0)
        // The saved result is read from disk through the path stored in the database row.
        assertEquals(1212, BitmapFactory.decodeFile(saved.resultPath).height)

        // Save stays unclickable while a save runs, so a second click made before it comes back
        // would be lost.
        TestApp.waitFor("the save button back") { export.binding.tvSave.isClickable }
        export.binding.recyclerView.getChildAt(1).performClick() // the VIP background
        export.binding.tvSave.performClick()
        assertEquals(PurchaseActivity::class.java.name, next(export, "purchase").component?.className)
    }

    @Test
    fun showCaseShowsSavedResultsAndOpensProducts() {
        editor("903")
        val result = File(app.cacheDir, "saved.png").apply { writeBytes(File(SharedPrefsStore.savedFacePath!!).readBytes()) }
        // A row for product 903 pointing at a copy of the face image, so that product's card has a
        // saved result to show.
        WorksKit.db { AppDatabaseHolder.database.editorChoiceDao().insert(EditorChoiceResult("903", result.path)) }
        val showCase = Robolectric.buildActivity(EditorChoiceShowCaseActivity::class.java,
            started { EditorChoiceShowCaseActivity.start(it, "903", "AfterSave") }).setup().get()
        TestApp.waitFor("the grid") { showCase.binding.recyclerView.childCount == 3 }
        assertEquals("Cover Stars", showCase.binding.tvTitle.text)
        // Cards are found by their tag, which is the product id.
        val card = showCase.binding.recyclerView.findViewWithTag<android.view.View>("903")!!
        // A card with a saved result flips by itself; it has settled once the result image is back
        // at rotation 0 and the flip backing is hidden.
        TestApp.waitFor("the saved card to flip") { card.findViewById<android.view.View>(R.id.iv_result)!!.rotationY == 0f && card.findViewById<android.view.View>(R.id.iv_flip_bg)!!.visibility == android.view.View.INVISIBLE }
        card.performClick()
        // Tapping a saved card goes back to the editor for that product.
        val reopened = shadowOf(showCase).nextStartedActivity
        assertEquals("903", reopened.getStringExtra(EditorChoiceActivity.productIdKey))
        // Card 901 has no saved row here, and tapping it sends this non-VIP user to purchase.
        showCase.binding.recyclerView.findViewWithTag<android.view.View>("901")!!.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(showCase).nextStartedActivity.component?.className)
        showCase.binding.ivHelp.performClick() // the long screenshot to the album
        // Saving runs after the click returns, so the success toast is the sign that the bytes
        // reached the album buffer.
        TestApp.waitFor("the screenshot in the album") { ShadowToast.getTextOfLatestToast() == showCase.getString(R.string.save_to_album_sucess) }
        // the header band, then the whole grid below it
        assertEquals(showCase.binding.recyclerView.height + SizeUtils.dp2px(94f), BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()).height)
    }
}

package com.talvodex.weshot.cn

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.database.AppDatabaseHolder
import app.template.TemplateStorage
import com.google.android.material.tabs.TabLayout
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.models.KePaiTemplateModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The way the user reaches the template preview: home grid, section and category tabs, a template card. */
internal object PreviewFlow {
    /** Opens main, goes to [section]/[category] if given, taps the card named [name] and builds the preview from the intent sent. */
    fun open(name: String, section: Int? = null, category: String? = null): Pair<MainActivity, TemplatePreviewActivity> {
        val main = TestApp.openMain()
        section?.let { tapTab(main, main.getString(it)) }
        category?.let { tapTab(main, it) }
        return main to tapCard(main, name)
    }

    /** Taps the card named [name] on [main]'s grid and builds the preview from the intent it sends. */
    fun tapCard(main: MainActivity, name: String): TemplatePreviewActivity {
        val root = main.window.decorView
        TestApp.waitFor("card $name in the home grid", 20_000) { card(root, name) != null }
        card(root, name)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        check(intent?.component?.className == TemplatePreviewActivity::class.java.name) { "no preview for $name: $intent" }
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, intent).setup().get()
        TestApp.waitFor("the preview's list") { preview.previewAdapter.itemCount > 0 && preview.viewModel.favorites.value != null }
        return preview
    }

    private fun card(root: View, name: String): View? = TestApp.views(root)
        .firstOrNull { it is TextView && it.id == R.id.name && it.isShown && it.text == name }
        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }

    private fun tapTab(main: MainActivity, title: String) {
        val root = main.window.decorView
        TestApp.waitFor("tab $title", 20_000) { tab(root, title) != null }
        tab(root, title)!!.performClick()
        TestApp.waitFor("tab $title selected") { tab(root, title)!!.isSelected }
    }

    private fun tab(root: View, title: String): View? = TestApp.views(root)
        .firstOrNull { it is TextView && it.id == R.id.tv_tab_title && it.text == title && it.isShown }
        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it is TabLayout.TabView } }

    /** Runs [work] on a thread of its own (Room refuses the main thread) and hands back its result. */
    fun <T> offMain(work: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().let { pool ->
        try { pool.submit(work).get() } finally { pool.shutdown() }
    }

    /** Removes what an earlier install of [model] left (files and rows), so the next choice downloads it anew. */
    fun forget(model: KePaiTemplateModel, vararg sceneIds: String) {
        File(TemplateStorage.getTemplateDirectory(model)).deleteRecursively()
        offMain {
            val db = AppDatabaseHolder.database.openHelper.writableDatabase
            for (id in listOf(*sceneIds, model.id.toString())) db.execSQL("DELETE FROM SingleScene WHERE sId = ?", arrayOf(id))
            db.execSQL("DELETE FROM SceneGroupTemplate WHERE sId = ?", arrayOf(model.id.toString()))
            db.execSQL("DELETE FROM TemplateMaterials WHERE id = ?", arrayOf(model.id))
        }
    }

    /** A finger drag from the lower to the upper part of [view], fast enough to fling. */
    fun swipeUp(view: View) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val from = view.height * 0.8f
        val to = view.height * 0.2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0))
        for (i in 1..5) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0))
    }

    /** The list item that shows the adapter position [position], or null. */
    fun item(list: RecyclerView, position: Int): View? = list.findViewHolderForAdapterPosition(position)?.itemView
}

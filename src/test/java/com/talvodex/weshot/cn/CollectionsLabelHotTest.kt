/*
 * Checks the label screen and the hot list against the backend's canned data. The label screen is
 * opened for a tag with two templates, where a tap hands the tapped position to the template
 * preview. It is also opened for a tag with none, where the empty state replaces the grid. The hot
 * list is opened once on its video top and once on its picture top, and the same fragment swaps
 * its list when the picture tab is tapped. A last launch is built with a saved state to check that
 * a restored hot list sends the app back to the splash screen.
 */
package com.talvodex.weshot.cn

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.CollectionsKit.clickItem
import com.tallerex.kepai.activity.hotlist.HotListActivity
import com.tallerex.kepai.activity.label.LabelActivity
import com.tallerex.kepai.activity.previewimagehot.PreviewImageHotActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import fragment.HotListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The label page (a tag's templates, or its empty state) and the hot list's video and picture tops. */
@RunWith(RobolectricTestRunner::class)
class CollectionsLabelHotTest {
    @Test
    fun labelShowsTheTagsTemplatesAndOpensThePreview() {
        val host = CollectionsKit.host()
        LabelActivity.LAUNCHER.start(host, "dance")
        val label = CollectionsKit.open<LabelActivity>(host)
        val grid = label.findViewById<RecyclerView>(R.id.rv_templates)!!
        // The tag's templates come from the backend, so the grid starts empty and this waits for
        // exactly two items.
        TestApp.waitFor("the tag's templates") { grid.adapter!!.itemCount == 2 }
        assertEquals("# dance", label.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        grid.clickItem(1)
        val preview = shadowOf(label).nextStartedActivity
        assertEquals(TemplatePreviewActivity::class.java.name, preview.component!!.className)
        // The preview gets the tapped position as its "index" extra, not a template id.
        assertEquals(1, preview.getIntExtra("index", -1))

        LabelActivity.LAUNCHER.start(host, "nothing")
        val empty = CollectionsKit.open<LabelActivity>(host)
        TestApp.waitFor("the empty state") { empty.findViewById<View>(R.id.tv_empty)!!.visibility == View.VISIBLE }
        // The grid is INVISIBLE rather than GONE, so it keeps its space under the empty text.
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.rv_templates)!!.visibility)
    }

    @Test
    fun hotListShowsTheVideoOrPictureTop() {
        val host = CollectionsKit.host()
        HotListActivity.start(host, true)
        val videos = CollectionsKit.open<HotListActivity>(host)
        // The fragment is found by its "Hot" tag, and its shownTemplates is read instead of the
        // adapter so that ids can be compared.
        val fragment = videos.supportFragmentManager.findFragmentByTag("Hot") as HotListFragment
        TestApp.waitFor("the video top") { fragment.shownTemplates().isNotEmpty() }
        assertEquals(listOf(101, 103, 105), fragment.shownTemplates().map { it.id })
        videos.findViewById<View>(R.id.tv_hot_picture)!!.performClick()
        // The tab switch is checked right after the click with no wait, so the picture top is
        // already held in memory by then.
        assertEquals(listOf(301, 302), fragment.shownTemplates().map { it.id })

        HotListActivity.start(host, false)
        val pictures = CollectionsKit.open<HotListActivity>(host)
        val second = pictures.supportFragmentManager.findFragmentByTag("Hot") as HotListFragment
        TestApp.waitFor("the picture top") { second.shownTemplates().isNotEmpty() }
        assertEquals(listOf(301, 302), second.shownTemplates().map { it.id })
        assertEquals(2, pictures.findViewById<RecyclerView>(R.id.rv_hot)!!.adapter!!.itemCount)
        pictures.findViewById<RecyclerView>(R.id.rv_hot)!!.clickItem(1)
        val hot = shadowOf(pictures).nextStartedActivity
        assertEquals(PreviewImageHotActivity::class.java.name, hot.component!!.className)
        // Product ids travel as strings, so template 302 arrives as "302".
        assertEquals("302", hot.getStringExtra(PreviewImageHotActivity.keyProductId))

        // rebuilt by the system with a saved state: the screen is created (the platform checks that), closes, and the app
        // starts again from the splash
        HotListActivity.start(host, true)
        // create is given a non-null Bundle, which makes this launch look like a restore, and only
        // create is driven, so the state stays CREATED.
        val rebuilt = Robolectric.buildActivity(HotListActivity::class.java, shadowOf(host).nextStartedActivity).create(Bundle()).get()
        assertEquals(Lifecycle.State.CREATED, rebuilt.lifecycle.currentState)
        assertEquals(SplashActivity::class.java.name, shadowOf(rebuilt).nextStartedActivity.component!!.className)
        assertTrue(rebuilt.isFinishing)
    }
}

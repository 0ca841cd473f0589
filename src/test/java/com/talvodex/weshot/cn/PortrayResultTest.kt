/*
 * Drives the portrait-result screens under Robolectric. Each test builds a finished job from
 * PortrayKit and starts a screen from a host activity, then rebuilds that screen from the intent
 * the host recorded. The grid test opens the viewer from a cell, switches to edit mode, picks two
 * cells and saves them. The viewer test saves the image it shows. Saves are checked through
 * PortrayKit.saved and the latest toast, both polled with TestApp.waitFor rather than asserted at
 * once.
 */
package com.talvodex.weshot.cn

import androidx.recyclerview.widget.RecyclerView
import com.tallerex.kepai.activity.portrayresult.PortrayTaskResultActivity
import com.tallerex.kepai.activity.previewportraytask.PreviewPortrayTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import javax.imageio.ImageIO

/** Task results: the job's portraits in a grid, picked and saved to the album; the full-screen viewer saves the current one. */
@RunWith(RobolectricTestRunner::class)
class PortrayResultTest {
    @Before fun setUp() = PortrayKit.setUp()

    /**
     * Waits until the list has bound a holder at position i. A RecyclerView creates item views
     * only during layout, and before that findViewHolderForAdapterPosition returns null.
     */
    private fun tap(list: RecyclerView, i: Int) {
        TestApp.waitFor("cell $i") { list.findViewHolderForAdapterPosition(i) != null }
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun gridOpensTheViewer_pickedImagesAreSaved() {
        val job = PortrayKit.doneJob(PortrayKit.profiles(1)[0])
        val host = PortrayKit.host()
        PortrayTaskResultActivity.start(host, job, "Studio")
        // start only records the intent on the host's shadow. The screen is built and taken
        // through setup from nextStartedActivity, which also takes that intent off the queue.
        val result = Robolectric.buildActivity(PortrayTaskResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("Studio", result.binding.tvTitle.text.toString())
        assertEquals(4, result.binding.recyclerView.adapter!!.itemCount)
        // In normal mode a tap on cell 1 opens the viewer, with the tapped index under key_index.
        tap(result.binding.recyclerView, 1)
        val viewer = shadowOf(result).nextStartedActivity
        assertEquals(PreviewPortrayTaskActivity::class.java.name, viewer.component!!.className)
        assertEquals(1, viewer.getIntExtra("key_index", -1))

        // ivEdit makes taps select cells instead of opening them. The save label counts the picks:
        // two taps give the save_photo text plus " (2)".
        result.binding.ivEdit.performClick()
        tap(result.binding.recyclerView, 0)
        tap(result.binding.recyclerView, 2)
        assertEquals(result.getString(R.string.save_photo) + " (2)", result.binding.tvSaveEditMode.text.toString())
        result.binding.tvSaveEditMode.performClick()
        TestApp.waitFor("two saved") { PortrayKit.saved.size == 2 && ShadowToast.getTextOfLatestToast() == result.getString(R.string.saved_in_your_photos) }
        // The first saved file is decoded with ImageIO, which shows it holds a real image 300
        // pixels wide.
        assertEquals(300, ImageIO.read(PortrayKit.saved[0]).width)
    }

    @Test
    fun viewerSavesTheCurrentImage() {
        val job = PortrayKit.doneJob(PortrayKit.profiles(1)[0])
        val host = PortrayKit.host()
        // Opens the viewer directly at index 2, so its currentUrl must be the job's third url.
        PreviewPortrayTaskActivity.start(host, job, 2)
        val viewer = Robolectric.buildActivity(PreviewPortrayTaskActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(job.urls!![2], viewer.currentUrl)
        // action2 saves the shown image; exactly one file is expected.
        viewer.viewBinding.action2.performClick()
        TestApp.waitFor("saved") { PortrayKit.saved.size == 1 && ShadowToast.getTextOfLatestToast() == viewer.getString(R.string.saved_in_your_photos) }
    }
}

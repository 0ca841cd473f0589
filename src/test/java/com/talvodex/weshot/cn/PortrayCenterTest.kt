/*
 * Prepares the backend through the API before opening the screen: one profile, then two style 1
 * jobs, where the second is made while the first runs and so fails. The screen is started from a
 * host through its start method and driven through its two lists, while the backend's job statuses
 * are polled to watch the retry go through. Status 3 stands for done and 4 for failed.
 */
package com.talvodex.weshot.cn

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiClientFactory
import com.tallerex.kepai.activity.portraycenter.PortrayCenterActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import com.tallerex.kepai.activity.portrayresult.PortrayTaskResultActivity
import com.tallerex.kepai.models.PortrayResultTaskModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import viewmodel.PortrayData

/** My portraits: profiles with a "new" cell, the task list; a failed task retries, a task opens, a profile is deleted. */
@RunWith(RobolectricTestRunner::class)
class PortrayCenterTest {
    @Before fun setUp() = PortrayKit.setUp()

    /**
     * Fetched blocking and fresh on every call, so each poll sees the backend's latest state.
     */
    private fun jobs() = ApiClientFactory.api.getPortrayTaskList(mapOf()).blockingFirst().data!!.list

    /**
     * first throws if the job is missing from the list.
     */
    private fun status(job: String) = jobs().first { it.job_id == job }.status

    /**
     * A row off screen has no view holder, so the list is scrolled to it and the holder is
     * awaited.
     */
    private fun cell(list: RecyclerView, i: Int): android.view.View {
        list.scrollToPosition(i)
        TestApp.waitFor("cell $i") { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun profilesAndTasks_retryOpenAndDelete() {
        val profile = PortrayKit.profiles(1)[0]
        // Waits until no earlier job is still in progress, so the first new job is the one running
        // when the second is made.
        TestApp.waitFor("earlier jobs made", 15_000) { jobs().all { it.status!! >= 3L } }
        val job = { ApiClientFactory.api.createPortrayOrder(mapOf("style_id" to 1, "portray_id" to "${profile.id}")).blockingFirst().data!!.job_id }
        val done = job()
        val failed = job() // made while the first is being made: the backend fails it
        assertEquals(4L, status(failed))
        TestApp.waitFor("the first portraits", 15_000) { status(done) == 3L }

        val host = PortrayKit.host()
        PortrayCenterActivity.start(host)
        val controller = Robolectric.buildActivity(PortrayCenterActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val center = controller.get()
        val profiles = ApiClientFactory.api.getProfileList(mapOf()).blockingFirst().data!!.list.size
        val count = jobs().size
        // The profile list holds one extra cell, the "new" cell after the profiles.
        TestApp.waitFor("profiles and tasks") { center.binding.rvProfile.adapter!!.itemCount == profiles + 1 && center.binding.rvTask.adapter!!.itemCount == count }
        val tasks = center.binding.rvTask
        TestApp.waitFor("rows") { tasks.findViewHolderForAdapterPosition(1) != null }
        (cell(tasks, 0) as ViewGroup).getChildAt(2).performClick() // retry of the failed one (the newest)
        // The retry was sent from the row; the backend is polled until that job is done.
        TestApp.waitFor("the retried portraits", 15_000) { status(failed) == 3L }
        // Pausing and resuming the screen makes it reload its lists.
        controller.pause().resume()
        // Passes once the shared task list shows both jobs done.
        TestApp.waitFor("the list refreshed") { PortrayData.profiles.value != null &&
            portray.PortrayLimits.taskList().value!!.filter { it.job_id == done || it.job_id == failed }.all { it.status == 3L } }

        // Row 1 is the job that finished first, because the failed one is the newest and sits at
        // row 0.
        cell(tasks, 1).performClick()
        val opened = shadowOf(center).nextStartedActivity
        assertEquals(PortrayTaskResultActivity::class.java.name, opened.component!!.className)
        assertEquals(done, (opened.getSerializableExtra("key_order") as PortrayResultTaskModel).job_id)

        cell(center.binding.rvProfile, profiles).performClick() // the "new" cell opens the picker for an AI profile
        val picker = shadowOf(center).nextStartedActivity
        assertEquals(PortrayMediaSelectActivity::class.java.name, picker.component!!.className)
        assertTrue(picker.getBooleanExtra("key_ai_profile", false))
        // Opening the picker from here has set the step after making the profile to 3.
        assertEquals(3, PortrayData.commit.gotoWhereAfterCreateAIProfile)

        // Tapping a profile and confirming the dialog deletes it, leaving one cell fewer.
        cell(center.binding.rvProfile, 0).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        TestApp.waitFor("the profile deleted") { center.binding.rvProfile.adapter!!.itemCount == profiles }
    }
}

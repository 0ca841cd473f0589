/*
 * Exercises an activity's ranking screen and the single-work screen opened from it, against the
 * backend with a freshly signed-in user. Each test loads the activity list, signs in and keeps the
 * activities' end times before opening any screen, and the @After hook resets the user. The
 * ranking test first submits a work for the user so that one row is their own. It then checks
 * likes, paging, refresh and an ended activity. The picture test likes a work, makes the user's
 * own version from a selfie, saves it, and checks that the backend ranking now lists the user.
 */
package com.talvodex.weshot.cn

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiClientFactory
import app.net.userForm
import com.talvodex.weshot.cn.CollectionsKit.clickItem
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.selfierank.SelfieRankActivity
import com.tallerex.kepai.activity.userpic.UserPicActivity
import ih.SelfieRankViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import android.Manifest
import android.provider.MediaStore
import android.widget.ImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The digg ranking (likes, load more, own and others' works, an ended activity) and the user-picture screen. */
@RunWith(RobolectricTestRunner::class)
class CollectionsRankTest {
    /**
     * Each call builds a new host, so ranking screens for different activities never share a
     * caller.
     */
    private fun ranking(activityId: Int): SelfieRankActivity {
        val host = CollectionsKit.host()
        SelfieRankActivity.start(host, activityId)
        return CollectionsKit.open(host)
    }

    @After
    fun end() = CollectionsKit.forgetUser()

    @Test
    fun rankingLikesOnceLoadsMoreAndOpensWorks() {
        CollectionsKit.loadActivities()
        CollectionsKit.signIn()
        CollectionsKit.keepEndTimes()
        // The work is submitted straight through the API so the user owns one in activity 2 before
        // the screen loads.
        ApiClientFactory.api.submitJob(userForm("url" to TestApp.backendUrl + "/files/covers/face01.png", "template_id" to "301", "activity_id" to "2")).blockingFirst()
        val rank = ranking(2)
        val model = ViewModelProvider(rank)[SelfieRankViewModel::class.java]
        val list = rank.findViewById<RecyclerView>(R.id.rv_list)!!
        // The first page holds four rows.
        TestApp.waitFor("the first page") { list.adapter!!.itemCount == 4 }
        list.clickItem(0)
        assertEquals(UserPicActivity::class.java.name, shadowOf(rank).nextStartedActivity.component!!.className)

        val top = model.jobList.value!![0]
        // This is the like count before tapping, and the row's count is later compared against
        // likes + 1.
        val likes = top.digg!!
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.iv_like)!!.performClick()
        // A second tap still leaves likes + 1, so a repeat like neither counts again nor undoes
        // the first.
        row.findViewById<View>(R.id.iv_like)!!.performClick()
        assertEquals((likes + 1).toString(), row.findViewById<TextView>(R.id.tv_like_count)!!.text.toString())
        // A fixed pause, because the reload below is judged only by the arrival of a new list
        // object.
        Thread.sleep(500)
        val shown = model.jobList.value
        model.loadFirst("2")
        // !== compares identity, so any fresh list passes even when it equals the old one.
        TestApp.waitFor("the ranking again") { model.jobList.value !== shown }
        // The reloaded row carries both the liked flag and the raised count from the backend, not
        // just the screen's local change.
        assertEquals(true, model.jobList.value!!.first { it.job_id == top.job_id }.digged)
        assertEquals(likes + 1, model.jobList.value!!.first { it.job_id == top.job_id }.digg)

        val refresh = rank.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
        refresh.autoLoadMore()
        // Waiting for the None state as well makes sure the load-more has finished, not just that
        // rows arrived.
        TestApp.waitFor("the second page") { list.adapter!!.itemCount > 4 && refresh.state == RefreshState.None }
        val own = model.jobList.value!!.indexOfFirst { it.isOwn() }
        list.clickItem(own)
        // The user's own work opens the export screen instead of the single-work screen that other
        // rows open.
        assertEquals(ExportActivity::class.java.name, shadowOf(rank).nextStartedActivity.component!!.className)
        refresh.autoRefresh() // a pull-down reloads the first page
        TestApp.waitFor("the first page again") { list.adapter!!.itemCount == 4 && refresh.state == RefreshState.None }

        val ended = ranking(3)
        val endedList = ended.findViewById<RecyclerView>(R.id.rv_list)!!
        // Activity 3 ranks one work.
        TestApp.waitFor("the ended ranking") { endedList.adapter!!.itemCount == 1 }
        TestApp.waitFor("its row") { endedList.findViewHolderForAdapterPosition(0) != null }
        endedList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_like)!!.performClick()
        // With activity 3's end time among those kept at the start, a like on its only row is
        // refused with a toast.
        assertEquals(ended.getString(R.string.activity_already_finish), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun userPictureLikesAndMakesTheUsersOwn() {
        CollectionsKit.loadActivities()
        val uid = CollectionsKit.signIn()
        CollectionsKit.noSavedFace()
        CollectionsKit.keepEndTimes()
        // The second work on page 1 of activity 2 is fetched straight from the API to serve as the
        // screen's argument.
        val job = ApiClientFactory.api.challengeTopList(userForm("activity_id" to "2", "page" to 1)).blockingFirst().data!!.list!![1]
        val host = CollectionsKit.host()
        // The last argument is 0 here and 1 at the end of the test, where the screen fills a works
        // list.
        UserPicActivity.start(host, job, 2, false, 0)
        val pic = CollectionsKit.open<UserPicActivity>(host)
        val digg = pic.findViewById<TextView>(R.id.tv_digg)!!
        val likes = job.digg!!
        assertEquals(likes.toString(), digg.text.toString())
        // The count and the selected heart are checked right after the tap, with no wait.
        TestApp.tap(pic.findViewById<View>(R.id.ll_like)!!)
        assertEquals((likes + 1).toString(), digg.text.toString())
        assertTrue(pic.findViewById<View>(R.id.iv_digg)!!.isSelected)

        // make mine: a selfie swapped into the work's template, submitted as the user's work, then the export screen
        pic.findViewById<View>(R.id.download_view)!!.performClick()
        CollectionsKit.takeSelfie(pic)
        // peek leaves the intent queued so that the next line can take it.
        TestApp.waitFor("the export screen", 60_000) { shadowOf(pic).peekNextStartedActivity()?.component?.className == ExportActivity::class.java.name }
        val export = shadowOf(pic).nextStartedActivity
        // The path points into the backend's results folder, so the swapped picture is served from
        // there.
        assertTrue(export.getStringExtra("path")!!.contains("/files/results/"))
        // the work is a picture at the backend: shown as one, and saved to the album from its download
        val shown = Robolectric.buildActivity(ExportActivity::class.java, export).setup().get()
        TestApp.waitFor("the picture") { shown.findViewById<ImageView>(R.id.iv_picture)!!.drawable != null }
        // The permission is granted only now, just before the save that writes to the album.
        shadowOf(shown.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shown.binding.titleText.performClick()
        TestApp.waitFor("the album") { ShadowToast.getTextOfLatestToast() == shown.getString(R.string.save_to_album_sucess) }
        // The last insert went to external images, so the work was saved as a picture.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(shown.contentResolver).insertStatements.last().uri)
        // Three pages are read because the new work can rank anywhere in them, and the owner is
        // turned into a string to match the uid.
        val all = (1..3).flatMap { ApiClientFactory.api.challengeTopList(userForm("activity_id" to "2", "page" to it)).blockingFirst().data!!.list!! }
        assertTrue(all.any { it.owner.toString() == uid })

        UserPicActivity.start(host, job, 2, false, 1)
        val browse = CollectionsKit.open<UserPicActivity>(host)
        // The list must reach at least the four rows of a ranking page.
        TestApp.waitFor("the works list") { browse.findViewById<RecyclerView>(R.id.rv_photos)!!.adapter!!.itemCount >= 4 }
    }
}

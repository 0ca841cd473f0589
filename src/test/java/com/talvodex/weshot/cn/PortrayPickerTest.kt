/*
 * Drives PortrayMediaSelectActivity over the photos PortrayKit makes. The app reads them from
 * PortrayKit.Media and checks faces through the PortrayKit.Faces shadow, with native graphics so
 * real bitmaps are decoded. Each test starts the picker from a host with a media type and the
 * AI-profile flag, then taps grid cells and reads the selected strip. In AI-profile mode each pick
 * runs a face check, and next runs a content check, uploads and makes a profile; the other modes
 * return the picked media, a cutout picture or uploaded urls.
 */
package com.talvodex.weshot.cn

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cg.MediaType
import com.tallerex.kepai.activity.portraycenter.PortrayCenterActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import kb.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import viewmodel.PortrayData

/** Media picker: the device's photos by folder and tab; in AI-profile mode face-checked, uploaded, checked, made a profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PortrayKit.Faces::class])
class PortrayPickerTest {
    @Before fun setUp() {
        PortrayKit.setUp()
        // With these granted the picker can list the device's photos and videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private fun open(type: MediaType, ai: Boolean): PortrayMediaSelectActivity {
        val host = PortrayKit.host()
        // Only the media type and the AI flag change between tests; the other arguments stay the
        // same.
        PortrayMediaSelectActivity.start(host, type, 20, 100, false, 0L, ai)
        return Robolectric.buildActivity(PortrayMediaSelectActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun tap(list: View, index: Int) {
        // Cells outside the laid-out range have no holder, so the holder is awaited before the
        // tap.
        TestApp.waitFor("cell $index") { (list as RecyclerView).findViewHolderForAdapterPosition(index) != null }
        (list as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * The selection is read from the strip's adapter, which must be og.SelectedMediaAdapter.
     */
    private fun selected(picker: PortrayMediaSelectActivity): List<LocalMedia> =
        picker.binding.viewPhotoSelected.rvSelected.adapter.let { (it as og.SelectedMediaAdapter).getItems() }

    @Test
    fun aiProfileMode_refusesWrongPhotos_andMakesAProfileOfFive() {
        (1..5).forEach { PortrayKit.photo("face$it") }
        // One colour only: the face shadow finds no face when the corner pixel matches the centre.
        PortrayKit.photo("wall", flat = true)
        // Only 32 px, but it has the face disc, so it passes the face check.
        PortrayKit.photo("tiny", size = 32)
        PortrayData.commit.gotoWhereAfterCreateAIProfile = 3
        val picker = open(MediaType.MULTI_PIC, true)
        // In AI-profile mode the picker first starts a tip screen.
        assertEquals("com.tallerex.kepai.activity.avatartip.AvatarTipActivity", shadowOf(picker).nextStartedActivity.component!!.className)
        // Seven photos: five faces, then the flat one, then the small one, in that order in the
        // grid.
        TestApp.waitFor("the device's photos") { picker.pictureFragment.items().size == 7 }
        val grid = picker.pictureFragment.requireView()

        // Position 5 is the flat photo, so it is refused and not selected.
        tap(grid, 5)
        TestApp.waitFor("the face check") { ShadowToast.getTextOfLatestToast() == picker.getString(R.string.no_face_detected) }
        (0..4).forEach { tap(grid, it); TestApp.waitFor("photo $it checked") { selected(picker).size == it + 1 } }
        // Five selected photos enable next.
        assertTrue(picker.binding.viewPhotoSelected.btnNext.isEnabled)
        tap(grid, 6)
        TestApp.waitFor("the small photo checked") { selected(picker).size == 6 }

        picker.binding.viewPhotoSelected.btnNext.performClick()
        // Next runs the content check on all six; the small photo fails it with a toast, and
        // nothing is started.
        TestApp.waitFor("the content check", 20_000) { ShadowToast.getTextOfLatestToast()?.contains("too small") == true }
        assertEquals(null, shadowOf(picker).nextStartedActivity)

        val strip = picker.binding.viewPhotoSelected.rvSelected
        TestApp.waitFor("the strip") { strip.findViewHolderForAdapterPosition(5) != null }
        ((strip.findViewHolderForAdapterPosition(5)!!.itemView as android.view.ViewGroup).getChildAt(1)).performClick()
        assertEquals(5, selected(picker).size)
        // After the failed check, next is unclickable until it is ready again.
        TestApp.waitFor("next enabled again") { picker.binding.viewPhotoSelected.btnNext.isClickable }
        picker.binding.viewPhotoSelected.btnNext.performClick()
        // Uploading and making the profile take a while, so up to 20 seconds are allowed.
        TestApp.waitFor("the profile made", 20_000) { shadowOf(picker).peekNextStartedActivity() != null }
        assertEquals(PortrayCenterActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
        assertEquals(5, PortrayData.commit.profile.photos.size)
        // Every photo of the profile is a url on the backend, so each one was uploaded.
        assertTrue(PortrayData.commit.profile.photos.all { it.startsWith(TestApp.backendUrl) })
    }

    @Test
    fun mediaMode_foldersTabsAndTheSelectionComeBack() {
        PortrayKit.photo("a")
        PortrayKit.photo("b")
        val picker = open(MediaType.MULTI_MEDIA, false)
        TestApp.waitFor("the device's media") { picker.allFragment.items().size == 2 }
        assertEquals(3, picker.binding.viewPager.adapter!!.count)
        // The first folder covers all media; the second is the bucket name the provider gives
        // every row.
        assertEquals(listOf("全部", "Camera"), picker.folderWindow.getFolders().map { it.name })
        picker.binding.ivArrow.performClick()
        assertTrue(picker.folderWindow.isShowing)

        tap(picker.allFragment.requireView(), 0)
        tap(picker.allFragment.requireView(), 1)
        TestApp.waitFor("two picked") { selected(picker).size == 2 }
        assertFalse(picker.isFinishing)
        picker.binding.viewPhotoSelected.btnNext.performClick()
        TestApp.waitFor("the result") { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent.getParcelableArrayListExtra<LocalMedia>("extra_result_media")!!
        // The result holds the picked media in the order they were made.
        assertEquals(PortrayKit.files.map { it.path }, result.map { it.path })
    }

    @Test
    fun cutoutAndAvatarModes_returnAPictureAndUploadedUrls() {
        PortrayKit.photo("c1")
        PortrayKit.photo("c2")
        val cutout = open(MediaType.MATTING_PIC, false)
        TestApp.waitFor("the photos") { cutout.pictureFragment.items().size == 2 && cutout.pictureFragment.view != null }
        tap(cutout.pictureFragment.requireView(), 0)
        // In cutout mode a single tap ends the picker.
        TestApp.waitFor("the picture") { cutout.isFinishing }
        val png = java.io.File(shadowOf(cutout).resultIntent.getStringExtra("keyCutoutPath")!!)
        // The cutout picture has the same width as the 256 px source photo.
        assertEquals(256, javax.imageio.ImageIO.read(png).width)

        val avatar = open(MediaType.MULTI_PIC_FOR_AVATAR, false)
        TestApp.waitFor("the photos") { avatar.pictureFragment.items().size == 2 && avatar.pictureFragment.view != null }
        tap(avatar.pictureFragment.requireView(), 0)
        tap(avatar.pictureFragment.requireView(), 1)
        TestApp.waitFor("two picked") { selected(avatar).size == 2 }
        avatar.binding.viewPhotoSelected.btnNext.performClick()
        TestApp.waitFor("the uploads", 20_000) { avatar.isFinishing }
        // The urls come back as a JSON array under the extra key "100001".
        val urls = com.google.gson.Gson().fromJson(shadowOf(avatar).resultIntent.getStringExtra("100001"), Array<String>::class.java)
        assertEquals(2, urls.size)
        // Each url points at the backend's upload path.
        assertTrue(urls.all { it.startsWith(TestApp.backendUrl + "/files/upload/") })
    }
}

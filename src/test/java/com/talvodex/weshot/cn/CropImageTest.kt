/*
 * Checks the crop screen that sits between a render screen's photo slot and its result. RenderFlow
 * builds the render screen, picks a photo into a slot and hands back the crop request. The crop
 * screen is built from that request and driven, and its result is answered back to the render
 * screen. loaded waits for the crop view to fit a photo, saved presses done and returns the
 * written file, and ratioOf measures that file. The first test follows a saved crop back into the
 * slot and opens it again, and the second replaces the photo and resets the rotation.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.net.Uri
import android.view.View
import com.tallerex.kepai.activity.crop.CropImageActivity
import com.yalantis.ucrop.view.GestureCropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import javax.imageio.ImageIO

/** Crop: a picked photo cropped to its slot's aspect ratio, rotated, re-picked, reset; saved back to the slot. */
@RunWith(RobolectricTestRunner::class)
class CropImageTest {
    /**
     * The getter is read only for its effect, as CollectionsKit.host does, before any screen is
     * built.
     */
    @Before fun setUp() { TestApp.backendUrl }

    private fun loaded(crop: CropImageActivity): GestureCropImageView {
        val view = crop.binding.ucrop.cropImageView
        // A scale still at 1 means the photo has not yet been fitted to the crop frame.
        TestApp.waitFor("the photo in the crop view") { view.drawable != null && view.currentScale != 1f }
        return view
    }

    private fun saved(crop: CropImageActivity): File {
        crop.requireViewById<View>(R.id.iv_done).performClick()
        // The saving indicator shows at once, before the screen finishes.
        assertEquals(View.VISIBLE, crop.requireViewById<View>(R.id.iv_saving).visibility)
        TestApp.waitFor("the crop written") { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The output sits under uCrop's output-uri extra, and its path is read as a local file.
        return File(shadowOf(crop).resultIntent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!.path!!)
    }

    /**
     * Width over height, so 720x1280 gives 0.5625 and 400x300 gives about 1.33.
     */
    private fun ratioOf(file: File) = ImageIO.read(file).let { it.width.toFloat() / it.height }

    @Test
    fun pickedPhotoIsCroppedToTheSlotsRatio_rotated_andSavedIntoTheSlot() {
        val render = RenderFlow.slides()
        val request = RenderFlow.pickInto(render, 0, RenderFlow.photo(400, 300)) // a landscape photo for a 720x1280 slot
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, request).setup().get()
        val view = loaded(crop)

        crop.requireViewById<View>(R.id.iv_rotate).performClick()
        assertEquals(90f, view.currentAngle, 0.01f)
        val out = saved(crop)
        // A 400x300 photo comes out at the slot's 720/1280 even after the rotation.
        assertEquals(720f / 1280f, ratioOf(out), 0.01f)
        // The original photo's path passes through unchanged, so a later adjust starts from it
        // rather than from the crop.
        assertEquals(request.getStringExtra("originPath"), shadowOf(crop).resultIntent.getStringExtra("originPath"))

        RenderFlow.answer(render, request, crop)
        assertEquals(out.path, render.viewModel.renderInfos[0].story)
        // The slot keeps the crop's transform as a 3x3 matrix of nine values.
        assertEquals(9, render.viewModel.renderInfos[0].imageMatrix.size)
        // Slot 0 is sent as "image1", so the map keys count from one.
        assertEquals(out.path, RenderFlow.nextUserMap(render).getString("image1"))

        RenderFlow.row(render, 0).performClick() // a repeat tap on the filled photo: Adjust or Replace
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.csl_tooltip_size_1).visibility)
        render.requireViewById<View>(R.id.ll_adjust_1).performClick()
        val again = shadowOf(render).nextStartedActivity
        assertEquals(CropImageActivity::class.java.name, again.component!!.className)
        // Adjust reopens the crop on the original photo, not on the saved crop.
        assertEquals(request.getStringExtra("originPath"), again.getStringExtra("originPath"))
    }

    @Test
    fun replacePicksAnotherPhoto_resetUndoesTheRotation() {
        val render = RenderFlow.slides()
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, RenderFlow.pickInto(render, 1, RenderFlow.photo(400, 300))).setup().get()
        loaded(crop)
        crop.requireViewById<View>(R.id.iv_replace).performClick()
        val pick = shadowOf(crop).nextStartedActivity
        assertEquals("image/*", pick.type)
        // The new photo is 300x900, a ratio of one third.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, RenderFlow.picked(RenderFlow.photo(300, 900)))
        val view = loaded(crop)
        assertTrue(File(crop.sourcePath).isFile)
        assertEquals(300f / 900f, crop.sourcePath.let { ratioOf(File(it)) }, 0.01f)

        crop.requireViewById<View>(R.id.tv_rotate).performClick()
        assertEquals(90f, view.currentAngle, 0.01f)
        crop.requireViewById<View>(R.id.iv_reset).performClick()
        // loaded is called again because reset reloads the photo.
        val reset = loaded(crop)
        assertEquals(0f, reset.currentAngle, 0.01f)
        val out = saved(crop)
        // The output still matches the slot ratio, now cut from the replaced photo.
        assertEquals(720f / 1280f, ratioOf(out), 0.01f)
        // originPath now names the replaced photo, which is the crop's current source.
        assertEquals(crop.sourcePath, shadowOf(crop).resultIntent.getStringExtra("originPath"))
    }
}

package com.tallerex.kepai.activity.aidetector

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.models.KePaiTemplateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The AI detector as an Intent opens it: pick a face photo, the backend reads it, the render screen opens with the result. */
@RunWith(RobolectricTestRunner::class)
class AIDetectorTest {
    @Test
    fun aFacePhotoOpensTheRenderWithTheReading() {
        TestApp.backendUrl
        // the title's bob never ends, and each frame moves the test clock on: it is stopped before any frame runs
        val controller = Robolectric.buildActivity(AIDetectorActivity::class.java).create()
        controller.get().binding.ivBanner.animate().cancel()
        val screen = controller.start().resume().visible().get()

        // no photo yet: the action opens the album picker for one photo (no camera permission)
        screen.binding.ivAction.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PortrayMediaSelectActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(101, pick.requestCode)
        val face = File(screen.cacheDir, "me.png")
        face.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(240, 220, 200)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("keyCutoutPath", face.path))
        TestApp.waitFor("the photo") { !screen.viewModel.inputPath.value.isNullOrEmpty() }
        shadowOf(screen).clearNextStartedActivities()

        screen.binding.ivAction.performClick()
        TestApp.waitFor("the render screen", 60_000) { shadowOf(screen).peekNextStartedActivity() != null }
        val render = shadowOf(screen).nextStartedActivity
        assertEquals(RenderActivity::class.java.name, render.component!!.className)
        assertEquals(401, (render.getSerializableExtra("key_template") as KePaiTemplateModel).id)
        assertFalse(screen.isProcessing())

        // image1 is the group's picture with the face fused in (its middle near the face's colour), image2 the group's card
        val slots = RenderActivity.pendingMaterials!!.materials!!.associate { it.renderMapKey to BitmapFactory.decodeFile(it.inputPath) }
        assertTrue(nearFace(slots.getValue("image1")))
        assertFalse(nearFace(slots.getValue("image2")))
    }

    private fun nearFace(picture: Bitmap): Boolean {
        val c = picture.getPixel(picture.width / 2, picture.height / 2)
        return Math.abs(Color.red(c) - 240) < 60 && Math.abs(Color.green(c) - 220) < 60 && Math.abs(Color.blue(c) - 200) < 60
    }
}

/*
 * Covers face swap at two levels: through ChangeFaceActivity opened as a template opens it, and
 * directly on TFLiteFaceRecognizer with drawn faces. The activity test runs in a fixed order, and
 * each step needs the one before it. A selfie result creates a saved face, clicking that face
 * selects it, and a verification result marks it verified. Only then is the swap started, and the
 * test waits until the export screen's Intent appears. PortrayKit.Faces is installed as a shadow
 * for the whole class, and PortrayKit.photo supplies the same selfie both times.
 */
package com.tallerex.kepai.activity.changeface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import app.avatar.picker.AvatarAdapter
import com.google.gson.Gson
import com.talvodex.weshot.cn.PortrayKit
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.tflite.TFLiteFaceRecognizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Video face swap as a template's "KEY_MODEL" Intent opens it: a selfie's face saved, verified, then the backend's task and the export screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PortrayKit.Faces::class])
class ChangeFaceTest {
    @Test
    fun faceVerifySwapExport() {
        TestApp.backendUrl
        // Truncated to whole seconds, because file modification times may have only second
        // precision. For example, 12345678 ms becomes 12345000, so a face saved within that same
        // second still counts as new.
        val start = System.currentTimeMillis() / 1000 * 1000
        // A template with only id 0 set; Gson leaves every other field unset.
        val model = Gson().fromJson("{\"id\":0}", KePaiTemplateModel::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = Robolectric.buildActivity(ChangeFaceActivity::class.java,
            Intent(host, ChangeFaceActivity::class.java).putExtra("KEY_MODEL", model)).setup().visible().get()
        val photo = PortrayKit.photo("selfie", 300).path

        // a selfie: its face is cropped, saved and added to the saved faces
        screen.binding.selfie.performClick()
        val take = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SnapSelfieActivity::class.java.name, take.intent.component!!.className)
        shadowOf(screen).receiveResult(take.intent, Activity.RESULT_OK, Intent().putExtra("key_result_path", photo))
        val adapter = screen.binding.rvAvatar.adapter as AvatarAdapter
        // Takes the last face in the list whose file is non-empty and was written since start, so
        // faces left over from earlier runs are not picked.
        val saved = { adapter.avatars.lastOrNull { File(it.avatarPath).let { f -> f.length() > 0 && f.lastModified() >= start } } }
        TestApp.waitFor("the saved face") { saved() != null }
        val face = saved()!!
        // Calls the adapter's click callback directly, which selects the face as a tap would.
        adapter.onItemClick!!.invoke(screen.binding.rvAvatar as RecyclerView, face)

        // verified against a second selfie of the same face
        screen.binding.changeFaceAction.tvValidate.performClick()
        val verify = shadowOf(screen).nextStartedActivityForResult
        assertEquals(101, verify.requestCode)
        shadowOf(screen).receiveResult(verify.intent, Activity.RESULT_OK, Intent().putExtra("key_result_path", photo))
        // The same photo came back as the second selfie, so the selected face must now count as
        // verified.
        assertTrue(face.isVerified)

        // the swap: token, upload, task polled, then the export screen with the result video
        shadowOf(screen).clearNextStartedActivities()
        screen.binding.changeFaceAction.tvChangeFace.performClick()
        // Allows 40 s because the swap uploads the face, creates the task at the backend and polls
        // it until the video is ready.
        TestApp.waitFor("the export screen", 40_000) { shadowOf(screen).peekNextStartedActivity() != null }
        val export = shadowOf(screen).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, export.component!!.className)
        assertTrue(File(export.getStringExtra("path")!!).length() > 0)
    }

    /** The recognizer names the nearest registered face: the same picture at distance 0, a face elsewhere in the picture at 0.9 or more. */
    @Test
    fun nearestRegisteredFace() {
        val recognizer = TFLiteFaceRecognizer.create(RuntimeEnvironment.getApplication().assets, "mobile_face_net.tflite",
            "file:///android_asset/labelmap.txt", 112, false) as TFLiteFaceRecognizer
        // Draws a 112x112 bitmap with a light disc of radius 30 (since 900 = 30²) centred at (cx,
        // 56) on a dark background. cx = 56 centres the disc; cx = 30 moves it 26 pixels to the
        // left.
        val face = { cx: Int ->
            val pixels = IntArray(112 * 112) { i ->
                val x = i % 112 - cx
                val y = i / 112 - 56
                if (x * x + y * y < 900) 0xFFE6BEA0.toInt() else 0xFF283C5A.toInt()
            }
            Bitmap.createBitmap(pixels, 112, 112, Bitmap.Config.ARGB_8888)
        }
        // With no faces registered yet, the result carries the title "?" and the largest float as
        // its distance. Its embedding is then kept by registering that result.
        val src = recognizer.recognize(face(56), true)[0]
        assertEquals("?", src.title)
        assertEquals(Float.MAX_VALUE, src.distance, 0F)
        recognizer.registered["src"] = src
        assertTrue(recognizer.recognize(face(56), false)[0].distance < 0.01F)
        val other = recognizer.recognize(face(30), true)[0]
        assertTrue(other.distance >= 0.9F)
        recognizer.registered["other"] = other
        assertEquals("other", recognizer.recognize(face(30), false)[0].title)
        // face(54) is only 2 pixels from the src disc but 24 from the other disc, so src is the
        // nearest match.
        assertEquals("src", recognizer.recognize(face(54), false)[0].title)
    }
}

/*
 * Runs the confirm screen on a generated blank PNG of a given side length and lets the backend's
 * content check decide the outcome. confirm() writes the file, starts the screen for a result,
 * clicks confirm and then the dialog's confirm, and waits until the screen finishes, which it does
 * on either outcome. A 200-pixel picture is accepted with RESULT_OK. A 32-pixel picture is refused
 * with RESULT_CANCELED and a toast.
 */
package com.tallerex.kepai.activity.confirmselfie

import android.app.Activity
import android.graphics.Bitmap
import app.prefs.SharedPrefsStore
import app.prefs.canTakePhoto
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Confirm selfie as its start(activity, uri, facePath, fromSnapselfie) opens it: the backend's content check decides. */
@RunWith(RobolectricTestRunner::class)
class ConfirmSelfieTest {
    private fun confirm(size: Int): Activity {
        TestApp.backendUrl
        val face = File.createTempFile("face", ".png")
        face.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // toURI() gives a "file:" URI, and the ORIGIN_PATH of the accepted result is later checked
        // to start with that.
        ConfirmSelfieActivity.start(host, face.toURI().toString(), face.path, true)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(ConfirmSelfieActivity.REQUEST_CODE, started.requestCode)
        val screen = Robolectric.buildActivity(ConfirmSelfieActivity::class.java, started.intent).setup().get()
        screen.binding.btnConfirm.performClick()
        // The first click only opens a dialog; the dialog's own btn_confirm is what starts the
        // check.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        TestApp.waitFor("the content check") { screen.isFinishing }
        return screen
    }

    @Test
    fun acceptedAndRefused() {
        val ok = confirm(200)
        assertEquals(Activity.RESULT_OK, shadowOf(ok).resultCode)
        assertTrue(shadowOf(ok).resultIntent.getStringExtra(ConfirmSelfieActivity.ORIGIN_PATH)!!.startsWith("file:"))
        // Acceptance also leaves canTakePhoto set in the preferences.
        assertTrue(SharedPrefsStore.canTakePhoto)

        val refused = confirm(32)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).resultCode)
        assertEquals("the picture is too small", ShadowToast.getTextOfLatestToast())
    }
}

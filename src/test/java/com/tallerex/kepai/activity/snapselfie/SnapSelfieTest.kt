/*
 * Starts the selfie screen for a result through its own start method, grants camera and audio
 * permissions, and presses record. It then checks that the screen finishes with RESULT_OK and a
 * path to a non-empty file.
 */
package com.tallerex.kepai.activity.snapselfie

import android.Manifest
import android.app.Activity
import android.view.View
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The selfie as the photo change-face screen starts it (SnapSelfieActivity.start(this, takePhotoCode)): a picture saved and returned. */
@RunWith(RobolectricTestRunner::class)
class SnapSelfieTest {
    @Test
    fun takesAndReturnsPicture() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SnapSelfieActivity.start(host, SnapSelfieActivity.takePhotoCode)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(SnapSelfieActivity.takePhotoCode, started.requestCode)
        // Permissions are granted on the application before the activity is built, so setup
        // already sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val selfie = Robolectric.buildActivity(SnapSelfieActivity::class.java, started.intent).setup().get()
        selfie.findViewById<View>(R.id.record)!!.performClick()
        // Taking the picture is asynchronous. The screen finishing shows it is done and has set
        // its result.
        TestApp.waitFor("the picture") { selfie.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(selfie).resultCode)
        // The extra under extraKey is a file path. A length above zero shows the picture's bytes
        // were written.
        assertTrue(File(shadowOf(selfie).resultIntent.getStringExtra(SnapSelfieActivity.extraKey)!!).length() > 0)
    }
}

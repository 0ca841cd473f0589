package com.tallerex.kepai.activity.entrance

import android.app.Activity
import android.content.Intent
import app.prefs.SharedPrefsStore
import app.prefs.lastAvatarPath
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import app.data.database.AppDatabaseHolder
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.database.entity.AvatarData
import kotlin.concurrent.thread

/** The first-launch entrance: continue asks the selfie screen for a photo, which becomes the user's face. */
@RunWith(RobolectricTestRunner::class)
class EntranceTest {
    @Test
    fun continueTakesASelfieThatBecomesTheFace() {
        TestApp.backendUrl
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EntranceActivity.start(host)
        val entrance = Robolectric.buildActivity(EntranceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // back is disabled; the policy link opens its page
        entrance.onBackPressed()
        assertFalse(entrance.isFinishing)
        entrance.binding.tvAgreePrivacyAct.performClick()
        assertTrue(shadowOf(entrance).nextStartedActivity.getStringExtra("key_url")!!.contains("PrivacyPolicy"))

        // this build asks no consent tick (ishuawei is false): continue sends the selfie screen's intent for a result
        entrance.binding.btnContinue.performClick()
        val request = shadowOf(entrance).nextStartedActivityForResult
        assertEquals(SnapSelfieActivity::class.java.name, request.intent.component!!.className)
        assertEquals(SnapSelfieActivity.takePhotoRequestCode(), request.requestCode)

        // the selfie comes back: it is copied to a face of the user's, and the guide (no template chosen) closes
        val selfie = File(entrance.cacheDir, "selfie.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(entrance).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(SnapSelfieActivity.resultPathExtra(), selfie.path))
        val face = File(SharedPrefsStore.lastAvatarPath)
        assertTrue(face.path.contains("MyFaces"))
        assertTrue(face.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        assertTrue(entrance.isFinishing)
        // the face is in the saved faces (the database outlives this test: it is taken out again)
        val dao = AppDatabaseHolder.database.avatarDao()
        var saved = listOf<AvatarData>()
        TestApp.waitFor("the face in the database") { var r = listOf<AvatarData>(); thread { r = dao.getAll() }.join(); saved = r; saved.any { it.avatarPath == face.path } }
        thread { saved.filter { it.avatarPath == face.path }.forEach { dao.delete(it) } }.join()
        SharedPrefsStore.lastAvatarPath = ""
    }
}

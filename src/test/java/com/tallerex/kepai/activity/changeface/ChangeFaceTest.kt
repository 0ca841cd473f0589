package com.tallerex.kepai.activity.changeface

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.avatar.picker.AvatarAdapter
import com.google.gson.Gson
import com.talvodex.weshot.cn.PortrayKit
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import com.tallerex.kepai.models.KePaiTemplateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        val start = System.currentTimeMillis() / 1000 * 1000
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
        val saved = { adapter.avatars.lastOrNull { File(it.avatarPath).let { f -> f.length() > 0 && f.lastModified() >= start } } }
        TestApp.waitFor("the saved face") { saved() != null }
        val face = saved()!!
        adapter.onItemClick!!.invoke(screen.binding.rvAvatar as RecyclerView, face)

        // verified against a second selfie of the same face
        screen.binding.changeFaceAction.tvValidate.performClick()
        val verify = shadowOf(screen).nextStartedActivityForResult
        assertEquals(101, verify.requestCode)
        shadowOf(screen).receiveResult(verify.intent, Activity.RESULT_OK, Intent().putExtra("key_result_path", photo))
        assertTrue(face.isVerified)

        // the swap: token, upload, task polled, then the export screen with the result video
        shadowOf(screen).clearNextStartedActivities()
        screen.binding.changeFaceAction.tvChangeFace.performClick()
        TestApp.waitFor("the export screen", 40_000) { shadowOf(screen).peekNextStartedActivity() != null }
        val export = shadowOf(screen).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, export.component!!.className)
        assertTrue(File(export.getStringExtra("path")!!).length() > 0)
    }
}

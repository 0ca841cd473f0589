/*
 * Tests the template recorder under Robolectric. Helpers install a template from the backend's
 * product list through downloadTemplate and build an intent shaped like the app's. Before building
 * the portrait or landscape recorder, they point RxJava's computation scheduler at a
 * TestScheduler. play then advances that scheduler and the main looper together in 10 ms steps
 * until a condition holds, so countdowns, progress and pause points are checked at exact virtual
 * times. tearDown resets the Rx plugins, so the hook does not reach later tests.
 */
package com.talvodex.weshot.cn

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.capture.RecordActivity
import app.net.ApiClientFactory
import app.storage.FileManager
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.recording.LandscapeActivity
import com.tallerex.kepai.activity.recording.PortraitActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.customviews.RecordProgressView
import com.tallerex.kepai.models.KePaiTemplateModel
import customviews.listeners.RecordMode
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The recorder: camera and microphone permissions, a take with countdown, progress ring and
 * automatic pause, reset, flash/facing, back with confirmation, and "make now" handing the take to the
 * render screen. The Rx computation scheduler (countdown, progress ticker) runs on a virtual clock that
 * moves with the main looper's clock, so a 10 s take runs in lock-step with the camera stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RecordTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application instead of keeping
     * one.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One virtual clock per test instance. recorder installs it as the computation scheduler, and
     * play advances it.
     */
    private val clock = TestScheduler()
    /**
     * Both permissions are asked in one request in this order, and answer reports results in the
     * same order.
     */
    private val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Only reads backendUrl for its effect on TestApp; the value is dropped.
     */
    @Before fun setUp() { TestApp.backendUrl }

    /**
     * Removes the scheduler hook that recorder installs, so later tests get the real computation
     * scheduler back.
     */
    @After fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun takeFromTemplatePreview_countsDownRecordsPausesAtTemplatePointAndWritesClip() {
        val main = TestApp.openMain()
        // grid is null while home loads, and childCount is 0 while the list is empty. Either keeps
        // the wait going.
        TestApp.waitFor("templates in the home grid", 30_000) { grid(main.window.decorView)?.childCount ?: 0 > 0 }
        grid(main.window.decorView)!!.getChildAt(0).performClick() // "Dance": portrait, 10 s, pause at 5 s
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Tapping download_progress downloads and installs the template, then starts the recorder.
        // The wait covers both with one started intent.
        TestApp.waitFor("the use button") { shown(preview, R.id.download_progress) != null }
        shown(preview, R.id.download_progress)!!.performClick()
        // peek leaves the intent queued, so nextStartedActivity can still take it on the next
        // line.
        TestApp.waitFor("download and install", 30_000) { shadowOf(preview).peekNextStartedActivity() != null }
        val intent = shadowOf(preview).nextStartedActivity
        assertEquals(PortraitActivity::class.java.name, intent.component!!.className)
        // Dance is template 101, and the model travels as a Serializable under KEY_MODEL.
        assertEquals(101, (intent.getSerializableExtra("KEY_MODEL") as KePaiTemplateModel).id)

        val rec = openRecorder(intent)
        val camera = rec.findViewById<CameraView>(R.id.camera)
        val ring = rec.findViewById<RecordProgressView>(R.id.record)
        val countdown = rec.findViewById<TextView>(R.id.tv_countdown)
        // recorder granted both permissions, so the camera is already open after setup.
        assertTrue(camera.isOpened)

        // The first tap shows a 3, 2, 1 countdown. Each number is awaited in virtual time, and the
        // camera stays idle until it ends.
        ring.performClick()
        assertEquals(View.VISIBLE, countdown.visibility)
        for (n in listOf("3", "2", "1")) play("countdown $n") { countdown.text.toString() == n }
        assertFalse(camera.isTakingVideo)
        ring.performClick() // a tap during the countdown starts nothing more
        // The extra tap only shows a toast.
        assertEquals(rec.getString(R.string.toast_recording_done), ShadowToast.getTextOfLatestToast())
        play("recording") { camera.isTakingVideo }
        assertEquals(View.INVISIBLE, countdown.visibility)
        assertEquals(RecordMode.RECORDING, ring.currentState)

        // Dance pauses at 5 s, so recording halts itself there. The ring shows 5000 of 10000 ms,
        // that is 0.5, the duration reads 00:05, and the ring leaves RECORDING.
        play("the template's pause point") { camera.isVideoPaused }
        assertEquals(5000L, rec.recordStartTime)
        assertEquals(0.5f, ring.currentProgress, 0.001f)
        assertEquals("00:05", rec.findViewById<TextView>(R.id.tv_duration).text.toString())
        assertEquals(RecordMode.NORMAL, ring.currentState)
        // A full second spent paused must not add to recordStartTime, which stays at 5000 ms.
        val later = clock.now(TimeUnit.MILLISECONDS) + 1000
        play("a paused second") { clock.now(TimeUnit.MILLISECONDS) >= later }
        assertEquals(5000L, rec.recordStartTime)

        ring.performClick() // resume: countdown again, then the take goes on
        play("resumed") { camera.isTakingVideo }
        // The take must pass 6000 ms, one second beyond the pause point, before the stop tap.
        play("six seconds") { rec.recordStartTime >= 6000 }
        ring.performClick() // stop
        // Stopping writes the take and then starts the next screen. The file lands directly in the
        // cache root, and its length equals the 9x16 asset's, so the whole take was written.
        play("the take written") { shadowOf(rec).peekNextStartedActivity() != null }
        val take = File(rec.videoFilePath)
        assertEquals(File(FileManager.getCacheRoot()), take.parentFile)
        assertEquals(asset(rec, "cameraview/take_9x16.mp4"), take.length())
    }

    @Test
    fun makeNow_handsTakeAndTemplateToRenderScreen() {
        val rec = openRecorder(recorderIntent(102)) // "Sunset": landscape, 10 s, no pause points
        // Template 102 is wider than tall, so recorderIntent picked LandscapeActivity.
        assertTrue(rec is LandscapeActivity)
        rec.findViewById<View>(R.id.record).performClick()
        play("recording") { rec.findViewById<CameraView>(R.id.camera).isTakingVideo }
        // With no pause points, the take ends on its own at the template's 10 s. The 15 s virtual
        // limit leaves room past that.
        play("the take to end at the template's length", 15_000) { shadowOf(rec).peekNextStartedActivity() != null }
        assertEquals("00:10", rec.findViewById<TextView>(R.id.tv_duration).text.toString())

        val render = shadowOf(rec).nextStartedActivity
        assertEquals(RenderActivity::class.java.name, render.component!!.className)
        assertEquals(102, (render.getSerializableExtra("key_template") as KePaiTemplateModel).id)
        // Exactly one material must have userInputType 1000; single throws on none or several. Its
        // inputPath is the recorder's own file, with the 16x9 asset's length.
        val recorded = RenderActivity.pendingMaterials!!.materials!!.single { it.userInputType == 1000 }
        assertEquals(rec.videoFilePath, recorded.inputPath)
        assertEquals(asset(rec, "cameraview/take_16x9.mp4"), File(recorded.inputPath).length())
    }

    @Test
    fun resetDropsTheTakeAndANewOneStartsFromZero() {
        val rec = openRecorder(recorderIntent(101))
        val camera = rec.findViewById<CameraView>(R.id.camera)
        val ring = rec.findViewById<RecordProgressView>(R.id.record)
        ring.performClick()
        play("the template's pause point") { camera.isVideoPaused }
        // Reset during a pause stops the camera, clears the duration and ring, hides make_now and
        // starts no screen.
        rec.findViewById<View>(R.id.reset_record).performClick()
        play("the camera to stop") { !camera.isTakingVideo && !camera.isVideoPaused }
        assertEquals(rec.getString(R.string.toast_recoding_reset), ShadowToast.getTextOfLatestToast())
        assertEquals("00:00", rec.findViewById<TextView>(R.id.tv_duration).text.toString())
        assertEquals(0f, ring.currentProgress, 0f)
        assertEquals(View.INVISIBLE, rec.findViewById<View>(R.id.make_now).visibility)
        assertNull(shadowOf(rec).nextStartedActivity)

        // A new take starts near zero, under 100 ms, rather than at 5000. It stops again at the
        // same 5000 ms pause point.
        ring.performClick()
        play("a new take") { camera.isTakingVideo }
        assertTrue(rec.recordStartTime < 100)
        play("the pause point again") { camera.isVideoPaused }
        assertEquals(5000L, rec.recordStartTime)
    }

    @Test
    fun aSecondTemplateOpensWithItsOwnPausePoints() {
        // Dance is installed before Scene 01. Scene 01 must still pause at 5000 ms with Dance's
        // files already present.
        recorderIntent(101) // "Dance" installed first
        // Scene 01 is looked up in category 2 of the product list.
        val rec = openRecorder(recorderIntent(201, cate = 2)) // "Scene 01", made from Dance's folder: a zip of its own
        rec.findViewById<View>(R.id.record).performClick()
        play("its pause point") { rec.findViewById<CameraView>(R.id.camera).isVideoPaused }
        assertEquals(5000L, rec.recordStartTime)
    }

    @Test
    fun flashAndFacingToggle() {
        val rec = openRecorder(recorderIntent(101))
        val camera = rec.findViewById<CameraView>(R.id.camera)
        val light = rec.findViewById<View>(R.id.iv_light)
        // iv_light toggles the torch: first TORCH and selected, then OFF and unselected.
        light.performClick()
        assertEquals(Flash.TORCH, camera.flash)
        assertTrue(light.isSelected)
        light.performClick()
        assertEquals(Flash.OFF, camera.flash)
        assertFalse(light.isSelected)
        // iv_switch flips facing to FRONT on the first tap and to BACK on the second.
        rec.findViewById<View>(R.id.iv_switch).performClick()
        assertEquals(Facing.FRONT, camera.facing)
        rec.findViewById<View>(R.id.iv_switch).performClick()
        assertEquals(Facing.BACK, camera.facing)
    }

    @Test
    fun backDuringTakeAsksFirst_confirmLeavesWithoutRendering() {
        // Keeps the controller so the test can drive the lifecycle after the screen is left.
        val ctl = recorder(recorderIntent(101))
        val rec = ctl.get()
        val camera = rec.findViewById<CameraView>(R.id.camera)
        rec.findViewById<View>(R.id.record).performClick()
        play("recording") { camera.isTakingVideo }

        // Back during a take asks first. Cancelling in tv_action1 keeps the screen open and the
        // camera recording.
        rec.findViewById<View>(R.id.iv_back).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(rec.getString(R.string.reset_dialog_title), ask.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        ask.findViewById<View>(R.id.tv_action1)!!.performClick() // cancel
        assertFalse(rec.isFinishing)
        assertTrue(camera.isTakingVideo)

        rec.findViewById<View>(R.id.iv_back).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_action2)!!.performClick() // go back
        assertTrue(rec.isFinishing)
        // After leaving is confirmed, pause and stop run, and the looper is idled so the cut take
        // can arrive. destroy then closes the camera, and no render screen is started.
        ctl.pause().stop()
        shadowOf(Looper.getMainLooper()).idle() // the camera delivers the cut take
        ctl.destroy()
        assertFalse(camera.isOpened)
        assertNull(shadowOf(rec).nextStartedActivity)
    }

    @Test
    fun permissionsAskedAndGrantedOpenTheCamera() {
        // With grant false, setup asks for both permissions with request code 1, and the camera
        // stays closed.
        val ctl = recorder(recorderIntent(101), grant = false)
        val rec = ctl.get()
        val camera = rec.findViewById<CameraView>(R.id.camera)
        val asked = shadowOf(rec).lastRequestedPermission
        assertArrayEquals(perms, asked.requestedPermissions)
        assertEquals(1, asked.requestCode)
        assertFalse(camera.isOpened)

        // Grants in the shadow app before the answer arrives, so any later permission check agrees
        // with the results delivered.
        shadowOf(app).grantPermissions(*perms)
        answer(rec, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
        assertTrue(camera.isOpened)
        // Pause and stop release the camera. restart through resume reopens it because the
        // permissions are now held.
        ctl.pause().stop()
        assertFalse(camera.isOpened) // released while away
        ctl.restart().start().resume()
        assertTrue(camera.isOpened)
    }

    @Test
    fun permissionDeniedShowsDialog_settingsOrLeave() {
        val ctl = recorder(recorderIntent(101), grant = false)
        val rec = ctl.get()
        // Only CAMERA is granted, and RECORD_AUDIO is answered as denied, which brings up the
        // settings dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        answer(rec, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(rec.getString(R.string.go_setting_open_camera_permission), dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(rec.getString(R.string.cancel), dialog.findViewById<TextView>(R.id.tv_action1)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_action2)!!.performClick() // confirm: the app's settings page
        val settings = shadowOf(rec).nextStartedActivity
        // Confirm opens the app's own details page in system settings, addressed by a package:
        // uri.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + rec.packageName, settings.dataString)
        assertFalse(rec.findViewById<CameraView>(R.id.camera).isOpened)

        // Coming back from settings with audio still denied asks again and shows a new dialog, not
        // the first one.
        ctl.pause().stop().restart().start().resume() // back from the settings, still denied: asked again
        answer(rec, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_action1)!!.performClick() // cancel leaves
        assertTrue(rec.isFinishing)
    }

    @Test
    fun withoutTemplateTheRecorderCloses() {
        shadowOf(app).grantPermissions(*perms)
        // The intent has no KEY_MODEL, so the recorder finishes at once even with permissions
        // granted.
        val rec = Robolectric.buildActivity(PortraitActivity::class.java, Intent(app, PortraitActivity::class.java)).setup().get()
        assertTrue(rec.isFinishing)
    }

    // The template installed the way the app does (KePaiTemplateModel.downloadTemplate, from the backend's
    // list) and the intent exactly as TemplateReadyHandler builds it.
    private fun recorderIntent(id: Int, cate: Int = 1): Intent {
        // Looks for id on page 1 of the category's product list, 20 items. first throws if the id
        // is not there.
        val model = ApiClientFactory.api.getProductList(mapOf("cate_id" to cate, "page" to 1, "number" to 20, "not_shot" to 0))
            .blockingFirst().data!!.product_list.first { it.id == id }
        var ready: KePaiTemplateModel? = null
        // downloadTemplate reports through a callback, so the test polls until the callback has
        // given back a model.
        model.downloadTemplate { m, _ -> ready = m }
        TestApp.waitFor("template $id installed", 20_000) { ready != null }
        return Intent().apply {
            // Orientation follows the model's size: wider than tall gets the landscape recorder,
            // and anything else, square included, gets portrait.
            if (model.width > model.height) setClass(app, LandscapeActivity::class.java) else setClass(app, PortraitActivity::class.java)
            putExtra("KEY_MODEL", model)
        }
    }

    /** The system's answer to the permission request, delivered the way the framework delivers it. */
    private fun answer(rec: RecordActivity, vararg results: Int) {
        // The permission request shows up as a started-for-result intent with request code 1. The
        // reply carries the names and grant codes in the extras the framework uses. Idling the
        // looper lets the activity act on the reply before the test goes on.
        val ask = shadowOf(rec).nextStartedActivityForResult
        assertEquals(1, ask.requestCode)
        shadowOf(rec).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun recorder(intent: Intent, grant: Boolean = true): ActivityController<out RecordActivity> {
        if (grant) shadowOf(app).grantPermissions(*perms)
        // Set before building, so the timers the activity creates run on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out RecordActivity>
        val ctl = Robolectric.buildActivity(type, intent).setup()
        // Waits until tickInterval is 10_000, which both 10 s test templates reach once their
        // materials are read.
        TestApp.waitFor("the template's materials") { ctl.get().tickInterval == 10_000 }
        return ctl
    }

    private fun openRecorder(intent: Intent): RecordActivity = recorder(intent).get()

    /** Moves the main looper's clock and the Rx clock together, 10 ms a step, until [done] (virtual time). */
    private fun play(what: String, maxMs: Long = 10_000, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        var t = 0L
        while (true) {
            looper.idle()
            if (done()) return
            // maxMs is virtual time, not wall time. The default 10_000 allows about a thousand 10
            // ms steps.
            if (t > maxMs) throw AssertionError("timed out waiting for $what")
            Thread.sleep(1) // lets the io thread subscribe the countdown
            // The Rx clock and then the looper move by the same 10 ms, so work posted from one
            // side is seen by the other in the same step.
            clock.advanceTimeBy(10, TimeUnit.MILLISECONDS)
            looper.idleFor(Duration.ofMillis(10))
            t += 10
        }
    }

    /**
     * swipe_target is taken only where it is shown, and cast to the home grid's RecyclerView.
     */
    private fun grid(root: View) = TestApp.views(root).firstOrNull { it.id == R.id.swipe_target && it.isShown } as RecyclerView?

    private fun shown(a: android.app.Activity, id: Int) = TestApp.views(a.window.decorView).firstOrNull { it.id == id && it.isShown }

    /**
     * Byte length of a bundled asset, used to check that a written take matches it exactly.
     */
    private fun asset(a: android.app.Activity, name: String) = a.assets.open(name).use { it.readBytes().size.toLong() }
}

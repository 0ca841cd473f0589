package app.camera.capture

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.common.Analytics
import app.base.BaseBindingActivity
import customviews.listeners.PlaybackState
import customviews.listeners.RecordMode
import app.data.database.AppDatabaseHolder
import app.media.CountdownSoundPlayer
import app.storage.FileManager
import app.view.util.formatDuration
import app.view.util.showTwoActionDialog
import com.blankj.utilcode.util.FileUtils
import com.otaliastudios.cameraview.CameraView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.GhostMediaGuideView
import com.tallerex.kepai.customviews.MediaGuideView
import com.tallerex.kepai.customviews.RecordProgressView
import com.tallerex.kepai.customviews.lrcview.LrcView
import com.tallerex.kepai.models.KePaiTemplateModel
import h.q.w
import i.n.a.v
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit

abstract class RecordActivity : BaseBindingActivity<h.b0.a>() {

    companion object {
        const val UNSET = 0
    }

    // ==========================================
    // 1. Configuration & State Variables
    // ==========================================
    var tickInterval = 10

    /**
     * The countdown flow is sized from this value, and CountdownSubscriber requests this many
     * items. With 4, the countdown clip seeks to (11 - 4) * 1000 = 7000 ms.
     */
    val countdownSeconds = 4
    val viewModelLazy: Lazy<RecordViewModel> = w(RecordViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    val viewModel: RecordViewModel get() = viewModelLazy.value

    val segments = ArrayList<Int>()
    var template: KePaiTemplateModel? = null

    var videoFilePath = ""

    // System & Media Players
    var soundPlayer: CountdownSoundPlayer? = null
    var countdownFlow: k.a.c<Int>? = null

    // Timing & Progress
    var recordStartTime = 0L
    /**
     * Milliseconds, so 120_000 is two minutes. BeginRecordingAction applies it as the camera's
     * video limit at each start.
     */
    var maxDuration = 120_000
    var progressTimer: k.a.p.c? = null

    // Camera & Recording State Flags
    var isOpeningCamera = false
    var isBackPressed = false
    var isCountingDown = false
    var isRecordingActive = false

    // Countdown Timer
    var countdownSubscription: q.a.c? = null

    // ==========================================
    // 2. Lifecycle Methods
    // ==========================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0. Setup & Cleanup
        FileUtils.deleteAllInDir(FileManager.getCacheRoot())
        // If already granted, this opens the camera at once. Otherwise it requests with code 1,
        // which is answered in onRequestPermissionsResult.
        PermissionUtils.ensurePermissions(this) // Ensure camera & mic permissions

        // 1. Never lay out into the notch / cutout area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = lp
        }

        // Initialize countdown sound player
        soundPlayer = CountdownSoundPlayer(this)

        // 2. Camera Listener
        val camera = findViewById<CameraView>(R.id.camera)
        camera.x.add(object : i.n.a.b() {
            override fun b(exception: i.n.a.a) {
                Log.e("xxxx", exception.localizedMessage)
            }

            override fun f() {
                progressTimer?.e()
            }

            override fun g() {
                progressTimer?.e()
            }

            override fun j(result: v) {
                // If a video with some duration was delivered, automatically trigger "Make Now"
                if (recordStartTime > 0L && !isBackPressed) {
                    findViewById<AppCompatButton>(R.id.make_now).isEnabled = true
                    findViewById<AppCompatButton>(R.id.make_now).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.make_now).performClick()
                }
            }

            override fun a() {
            }

            override fun c(options: i.n.a.d) {
            }

            override fun d(value: Int) {
            }

            override fun h() {
            }

            override fun i() {
            }
        })

        // 3. Get Passed Materials & Data
        template = intent.getSerializableExtra("KEY_MODEL") as? KePaiTemplateModel
            ?: run {
                finish()
                // finish() does not end onCreate, so return is needed. Without it, the setup below
                // would run with no template.
                return
            }

        viewModel.apply {
            val m = template
            if (m != null) {
                // The materials lookup delivers its result on the main thread, where
                // TemplateMaterialsConsumer receives it.
                AppDatabaseHolder.database.templateMaterialsDao().findByTemplateId(m.id.toString())
                    .o(k.a.u.a.c).l(k.a.o.a.a.a())
                    .m(TemplateMaterialsConsumer(this, m), k.a.s.b.a.e, k.a.s.b.a.c, k.a.s.b.a.d)
            }
        }
        viewModel.templateMaterials.e(this, TemplateMaterialsObserver(this))
        viewModel.recordPath.e(this, RecordPathObserver(this))
        viewModel.lrcText.e(this, LrcTextObserver(this))

        // 4. Countdown Flow: one tick per second, delivered on the main thread
        val count = countdownSeconds.toLong()
        val unit = TimeUnit.SECONDS
        val computation = k.a.u.a.b
        // A negative count is rejected. Zero takes a separate branch; a positive count builds the
        // range from count - 1.
        if (count < 0L) {
            throw IllegalArgumentException("count >= 0 required but it was $count")
        }
        val ticks: k.a.c<Long>
        if (count == 0L) {
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(computation, "scheduler is null")
            @Suppress("UNCHECKED_CAST")
            ticks = k.a.s.e.b.b(k.a.s.e.b.c.f, 0L, unit, computation, false) as k.a.c<Long>
        } else {
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(computation, "scheduler is null")
            ticks = k.a.s.e.b.e_2(0L, count - 1L, 0L, 1L, unit, computation)
        }
        // Tick values pass through CountdownValueMapper before CountdownSubscriber shows them.
        val mapped = k.a.s.e.b.f(ticks, CountdownValueMapper(this))
        val scheduler = k.a.u.a.d_3
        Objects.requireNonNull(scheduler, "scheduler is null")
        val subscribedOn = k.a.s.e.b.i_2(mapped, scheduler, true)
        val mainThread = k.a.o.a.a.a()
        val bufferSize = k.a.c.e
        k.a.s.b.b.a(bufferSize, "bufferSize")
        // Built once per activity; the result is kept in countdownFlow and delivered on the main
        // thread.
        countdownFlow = k.a.s.e.b.g_2(subscribedOn, mainThread, false, bufferSize)

        // ==========================================
        // 7. Button Listeners
        // ==========================================
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(BackClickListener(this))
        findViewById<RecordProgressView>(R.id.record).setOnClickListener(RecordClickListener(this))
        findViewById<ImageView>(R.id.iv_guide).setOnClickListener(GuideClickListener(this))
        findViewById<ImageView>(R.id.iv_light).setOnClickListener(LightClickListener(this))
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(SwitchCameraClickListener(this))
        findViewById<ImageView>(R.id.reset_record).setOnClickListener(ResetRecordClickListener(this))
        findViewById<AppCompatButton>(R.id.make_now).setOnClickListener(MakeNowClickListener(this))

        GuideLifecycleBinder.bind(findViewById<MediaGuideView>(R.id.media_guide))
    }

    override fun onBackPressed() {
        BackPressHandler.handle()
        // Set after the handler runs. The camera callback reads it to skip the automatic "Make
        // Now".
        isBackPressed = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the request code used by PermissionUtils.ensurePermissions.
        if (requestCode == 1) {
            if (!r.a.a.b(*grantResults)) {
                // No rationale to show means the user asked not to be asked again
                var showRationale = false
                // Below API 23 showRationale stays false, so the "don't ask again" dialog is
                // always the one shown there.
                for (permission in PermissionUtils.PERMISSIONS) {
                    if (Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale(permission)) {
                        showRationale = true
                        break
                    }
                }
                Analytics.logEvent("DenyPermission")
                val message = getString(R.string.go_setting_open_camera_permission)
                val cancel = getString(R.string.cancel)
                val confirm = getString(R.string.confirm)
                if (!showRationale) {
                    showTwoActionDialog(this, message, cancel, confirm,
                        NeverAskAgainAction(0, this), NeverAskAgainAction(1, this), false)
                } else {
                    showTwoActionDialog(this, message, cancel, confirm,
                        PermissionDeniedAction(0, this), PermissionDeniedAction(1, this), false)
                }
                // Returning here keeps the camera closed after a denial.
                return
            }
            // Reached only when every requested permission was granted.
            openCameraSafely()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The camera is closed in onStop. Rechecking here reopens it, or asks again if access was
        // revoked while the activity was stopped.
        PermissionUtils.ensurePermissions(this)
    }

    override fun onStop() {
        super.onStop()
        try {
            // Runs on every stop; failures are swallowed so leaving the screen can't crash.
            if (findViewById<CameraView>(R.id.camera).g()) {
                findViewById<CameraView>(R.id.camera).close()
            }
        } catch (e: Exception) {
            // Defensive: ignore occasional binder/underlying exceptions
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop any active recording, then release the camera
        val view = findViewById<CameraView>(R.id.camera)
        view.t.U0()
        view.o.post(i.n.a.h_2(view))
        findViewById<CameraView>(R.id.camera).destroy()

        // Release the ghost guide's player and surface
        val guide = findViewById<GhostMediaGuideView>(R.id.ghost_guide)
        guide.mediaPlayer.release()
        guide.surface?.release()
        // Defensive cleanup for media guide
        try {
            findViewById<MediaGuideView>(R.id.media_guide).mediaPlayer.release()
        } catch (e: Exception) { /* ignore */ }
    }

    // ==========================================
    // 3. Core Logic Methods
    // ==========================================

    /*
     * Open camera safely (after permissions are granted)
     */
    fun openCameraSafely() {
        try {
            // Reached from ensurePermissions in onCreate and onRestart and from the permission
            // result, so it is guarded against repeat opens. Errors are swallowed.
            if (!findViewById<CameraView>(R.id.camera).g()) {
                findViewById<CameraView>(R.id.camera).open()
            }
        } catch (e: Exception) {
            // Defensive: ignore error while opening camera on first run
        }
    }

    /**
     * Called by BeginRecordingAction at every start, so each recording gets a fresh config from
     * the subclass.
     */
    abstract fun createRecordConfig(): i.n.a.h0.a

    // ==========================================
    // 4. Camera & Recording Core
    // ==========================================

    // Pause recording
    fun pauseRecording() {
        // Update UI to normal state
        findViewById<RecordProgressView>(R.id.record).currentState = RecordMode.NORMAL

        // The ring state is set before this try, so the UI returns to NORMAL even when pausing
        // throws.
        try {
            // Pause camera recording
            val view = findViewById<CameraView>(R.id.camera)
            view.t.b0()
            view.o.post(i.n.a.i_2(view))

            // Pause Ghost Guide Video
            val guide = findViewById<GhostMediaGuideView>(R.id.ghost_guide)
            if (guide.guideVideoPath != null) {
                guide.mediaPlayer.pause()
            }
        } catch (e: Exception) {
            // Defensive: prevent crash on pause race or internal errors in CameraView
        }
    }

    // Reset / Manual Stop
    fun resetRecordingUi() {

        // 1. Stop the progress timer
        progressTimer?.e()

        // 2. Reset state flags
        isRecordingActive = false
        // Zero here stops the camera callback from auto-clicking "Make Now". The duration text
        // below then shows the zero value, so this line must stay first.
        recordStartTime = 0L

        // 3. Reset lyrics
        val lrcView = findViewById<LrcView>(R.id.lrcView)
        lrcView.cancelPendingInputEvents()
        lrcView.visibility = View.INVISIBLE
        lrcView.isPlaying = false
        lrcView.postInvalidate()

        // 4. Reset progress ring
        findViewById<RecordProgressView>(R.id.record).currentState = RecordMode.NORMAL

        // 5. Reset Make Now button
        findViewById<AppCompatButton>(R.id.make_now).isEnabled = false
        findViewById<AppCompatButton>(R.id.make_now).visibility = View.INVISIBLE

        // 6. Reset UI
        findViewById<RecordProgressView>(R.id.record).currentProgress = 0f
        findViewById<GhostMediaGuideView>(R.id.ghost_guide).guideState =  PlaybackState.IDLE

        val guide = findViewById<GhostMediaGuideView>(R.id.ghost_guide)
        if (guide.guideVideoPath != null) {
            try {
                // Only when a guide video is set; a reset player is replaced with a new one at the
                // next start.
                guide.mediaPlayer.reset() // Reset to initial state
            } catch (e: Exception) {}
        }

        findViewById<TextView>(R.id.tv_duration).text = formatDuration(recordStartTime.toInt())
    }

    // 启动定时器
    fun startProgressTimer() {
        // Disposing first keeps a single ticker running when start and resume call this
        // repeatedly.
        progressTimer?.e() // 防止多次创建
        val unit = TimeUnit.MILLISECONDS
        val computation = k.a.u.a.b
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(computation, "scheduler is null")
        // Ticks every 10 ms after an initial 10 ms, on the main thread. Errors go to
        // IgnoreErrorCallback.
        progressTimer = k.a.s.e.d.l_2(10L, 10L, unit, computation)
            .l(k.a.o.a.a.a())
            .m(RecordProgressTicker(this), IgnoreErrorCallback, k.a.s.b.a.c, k.a.s.b.a.d)
    }

    // Stop recording
    fun stopRecording() {
        isRecordingActive = true
        // Stop the progress listener
        progressTimer?.e()

        // Officially stop camera physical recording
        try {
            val view = findViewById<CameraView>(R.id.camera)
            view.t.U0()
            view.o.post(i.n.a.h_2(view))
        } catch (e: Exception) {
            // Defensive: stopping video may throw if native recorder wasn't ready or already stopped
        }

        // Update button UI
        findViewById<RecordProgressView>(R.id.record).currentState = RecordMode.NORMAL

        // Reset lrcView
        val lrcView = findViewById<LrcView>(R.id.lrcView)
        lrcView.cancelPendingInputEvents()
        lrcView.visibility = View.INVISIBLE
        lrcView.isPlaying = false
        lrcView.postInvalidate()
    }

}

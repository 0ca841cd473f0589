/*
 * Drives the recording screen. onCreate clears the cache, checks permissions, reads the template
 * from the intent and feeds its database materials into the view model. Three observers turn those
 * into lyrics and guides. onCreate also builds the countdown Flowable and wires each button to its
 * listener. The take flow runs from countdown to BeginRecordingAction, then pauseRecording or
 * ResumeRecordingAction, then stopRecording. The camera's onVideoTaken then clicks make_now on its
 * own. Public fields such as videoFilePath, recordStartTime, segments, progressTimer and the flags
 * are the state shared with those helper classes. Subclasses supply only the aspect ratio.
 */
package app.camera.capture

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBinding
import app.common.Analytics
import app.base.BaseBindingActivity
import customviews.listeners.PlaybackState
import customviews.listeners.RecordMode
import app.data.database.AppDatabaseHolder
import app.media.CountdownSoundPlayer
import app.storage.FileManager
import app.view.util.CommonUtilsKt.formatDuration
import app.view.util.CommonUtilsKt.showTwoActionDialog
import com.blankj.utilcode.util.FileUtils
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.size.AspectRatio
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.GhostMediaGuideView
import com.tallerex.kepai.customviews.MediaGuideView
import com.tallerex.kepai.customviews.RecordProgressView
import com.tallerex.kepai.customviews.lrcview.LrcView
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscription
import permissions.dispatcher.PermissionUtils as GrantCheck
import unnamed.ActivityDismissLambda
import unnamed.ActivityFinishLambda
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit

abstract class RecordActivity : BaseBindingActivity<ViewBinding>() {

    companion object {
        const val UNSET = 0
    }

    // ==========================================
    // 1. Configuration & State Variables
    // ==========================================
    @JvmField var tickInterval = 10

    /**
     * This one value sets the number of countdown ticks, the number of items CountdownSubscriber
     * requests and the offset into the countdown sound.
     */
    @JvmField val countdownSeconds = 4
    /**
     * The view model is scoped to this activity's store and created on the first read of
     * viewModel.
     */
    val viewModelLazy: Lazy<RecordViewModel> = ViewModelLazy(RecordViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    val viewModel: RecordViewModel get() = viewModelLazy.value

    /**
     * Filled from the template materials by TemplateLyricsConsumer; resetRecordingUi clears it and
     * fills it again.
     */
    @JvmField val segments = ArrayList<Int>()
    @JvmField var template: KePaiTemplateModel? = null

    /**
     * Set anew for each take by BeginRecordingAction.
     */
    @JvmField var videoFilePath = ""

    // System & Media Players
    var soundPlayer: CountdownSoundPlayer? = null
    @JvmField var countdownFlow: Flowable<Int>? = null

    // Timing & Progress
    @JvmField var recordStartTime = 0L
    /**
     * Milliseconds passed to takeVideo, so one take is capped at 120 s.
     */
    var maxDuration = 120_000
    var progressTimer: Disposable? = null

    // Camera & Recording State Flags
    @JvmField var isOpeningCamera = false
    /**
     * Once set, it stops onVideoTaken from clicking make_now on its own.
     */
    var isBackPressed = false
    @JvmField var isCountingDown = false
    /**
     * stopRecording sets this to true and resetRecordingUi sets it back to false.
     */
    @JvmField var isRecordingActive = false

    // Countdown Timer
    var countdownSubscription: Subscription? = null

    // ==========================================
    // 2. Lifecycle Methods
    // ==========================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0. Setup & Cleanup
        FileUtils.deleteAllInDir(FileManager.getCacheRoot())
        PermissionUtils.ensurePermissions(this) // Ensure camera & mic permissions

        // 1. Never lay out into the notch / cutout area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Applies only on API 28 and later, where the cutout attribute exists.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = lp
        }

        // Initialize countdown sound player
        soundPlayer = CountdownSoundPlayer(this)

        // 2. Camera Listener
        val camera = findViewById<CameraView>(R.id.camera)
        // Both the end and the pause callbacks dispose the progress timer, so the ring freezes;
        // ResumeRecordingAction starts a new timer.
        camera.addCameraListener(object : CameraListener() {
            override fun onCameraError(exception: CameraException) {
                Log.e("xxxx", exception.localizedMessage)
            }

            override fun onVideoRecordingEnd() {
                progressTimer?.dispose()
            }

            override fun onVideoRecordingPause() {
                progressTimer?.dispose()
            }

            override fun onVideoTaken(result: VideoResult) {
                // If a video with some duration was delivered, automatically trigger "Make Now"
                if (recordStartTime > 0L && !isBackPressed) {
                    findViewById<AppCompatButton>(R.id.make_now).isEnabled = true
                    findViewById<AppCompatButton>(R.id.make_now).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.make_now).performClick()
                }
            }

            override fun onCameraClosed() {
            }

            override fun onCameraOpened(options: CameraOptions) {
            }

            override fun onOrientationChanged(value: Int) {
            }

            override fun onVideoRecordingResume() {
            }

            override fun onVideoRecordingStart() {
            }
        })

        // 3. Get Passed Materials & Data
        template = intent.getSerializableExtra("KEY_MODEL") as? KePaiTemplateModel
            ?: run {
                // A missing extra, or one that is not a KePaiTemplateModel, closes the screen and
                // skips all the setup below, including the button listeners.
                finish()
                return
            }

        viewModel.apply {
            val m = template
            if (m != null) {
                // The materials lookup delivers its result on the main thread, where
                // TemplateMaterialsObserver receives it.
                AppDatabaseHolder.database.templateMaterialsDao().observeById(m.id.toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TemplateMaterialsObserver(this, m))
            }
        }
        // These three observers are tied to this activity's lifecycle, so they stop delivering
        // once it is destroyed.
        viewModel.materials.observe(this, TemplateLyricsConsumer(this))
        viewModel.previewVideoPath.observe(this, GuideMediaObserver(this))
        viewModel.sampleImagePath.observe(this, SketchGuideObserver(this))

        // 4. Countdown Flow: one tick per second, delivered on the main thread
        val count = countdownSeconds.toLong()
        val unit = TimeUnit.SECONDS
        val computation = Schedulers.computation()
        // With count 4, intervalRange emits 0, 1, 2 and 3 at 0, 1, 2 and 3 s. With count 0, the
        // empty delayed flow completes at once, so a subscriber goes straight to onComplete.
        if (count < 0L) {
            throw IllegalArgumentException("count >= 0 required but it was $count")
        }
        val ticks: Flowable<Long>
        if (count == 0L) {
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(computation, "scheduler is null")
            @Suppress("UNCHECKED_CAST")
            ticks = Flowable.empty<Long>().delay(0L, unit, computation)
        } else {
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(computation, "scheduler is null")
            ticks = Flowable.intervalRange(0L, count, 0L, 1L, unit, computation)
        }
        // Tick values pass through RemainingCountMapper before CountdownSubscriber shows them.
        val mapped = ticks.map(RemainingCountMapper(this))
        val scheduler = Schedulers.io()
        Objects.requireNonNull(scheduler, "scheduler is null")
        val subscribedOn = mapped.subscribeOn(scheduler)
        val mainThread = AndroidSchedulers.mainThread()
        val bufferSize = Flowable.bufferSize()
        // The ticks are produced on computation, mapped on io and observed on the main thread
        // without delaying errors. The flow is only stored here, not subscribed.
        countdownFlow = subscribedOn.observeOn(mainThread, false, bufferSize)

        // ==========================================
        // 7. Button Listeners
        // ==========================================
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(BackPressClickListener(this))
        findViewById<RecordProgressView>(R.id.record).setOnClickListener(RecordClickListener(this))
        findViewById<ImageView>(R.id.iv_guide).setOnClickListener(MediaGuideClickListener(this))
        findViewById<ImageView>(R.id.iv_light).setOnClickListener(FlashToggleClickListener(this))
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(CameraFacingClickListener(this))
        findViewById<ImageView>(R.id.reset_record).setOnClickListener(ResetRecordingClickListener(this))
        findViewById<AppCompatButton>(R.id.make_now).setOnClickListener(StartRenderClickListener(this))

        GuideLifecycleBinder.bind(findViewById<MediaGuideView>(R.id.media_guide))
    }

    override fun onBackPressed() {
        // The flag is set after the handler runs, so the handler still sees the earlier value.
        BackPressHandler.handle(this)
        isBackPressed = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the one PermissionUtils.ensurePermissions uses.
        if (requestCode == 1) {
            if (!GrantCheck.verifyPermissions(*grantResults)) {
                // No rationale to show means the user asked not to be asked again
                var showRationale = false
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
                        ActivityFinishLambda(0, this), ActivityFinishLambda(1, this), false)
                } else {
                    showTwoActionDialog(this, message, cancel, confirm,
                        ActivityDismissLambda(0, this), ActivityDismissLambda(1, this), false)
                }
                return
            }
            // Reached only when every result was granted.
            openCameraSafely()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onStop closes the camera, so this check reopens it after a restart, or asks again if a
        // permission was revoked.
        PermissionUtils.ensurePermissions(this)
    }

    override fun onStop() {
        super.onStop()
        try {
            if (findViewById<CameraView>(R.id.camera).isOpened) {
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
        // Any running video is stopped before destroy so the recording ends before the camera is
        // released.
        view.stopVideo()
        findViewById<CameraView>(R.id.camera).destroy()

        // Release the ghost guide's player and surface
        val guide = findViewById<GhostMediaGuideView>(R.id.ghost_guide)
        guide.mediaPlayer.release()
        guide.mySurface?.release()
        // Defensive cleanup for media guide
        try {
            findViewById<MediaGuideView>(R.id.media_guide).mediaPlayer.release()
        } catch (e: Exception) { /* ignore */ }
    }

    // ==========================================
    // 3. Core Logic Methods
    // ==========================================

    /** The record screen's views are all in its layout, so lookups here return them non-null. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    /*
     * Open camera safely (after permissions are granted)
     */
    fun openCameraSafely() {
        try {
            // Opening only when not already open lets ensurePermissions,
            // onRequestPermissionsResult and onRestart all call this.
            if (!findViewById<CameraView>(R.id.camera).isOpened) {
                findViewById<CameraView>(R.id.camera).open()
            }
        } catch (e: Exception) {
            // Defensive: ignore error while opening camera on first run
        }
    }

    /**
     * The returned ratio is the config BeginRecordingAction passes to takeVideo.
     */
    abstract fun createRecordConfig(): AspectRatio

    // ==========================================
    // 4. Camera & Recording Core
    // ==========================================

    // Pause recording
    fun pauseRecording() {
        // Update UI to normal state
        findViewById<RecordProgressView>(R.id.record).currentState = RecordMode.NORMAL

        try {
            // Pause camera recording
            val view = findViewById<CameraView>(R.id.camera)
            // The progress timer is not disposed here; the listener's onVideoRecordingPause
            // disposes it.
            view.pauseVideo()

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
        progressTimer?.dispose()

        // 2. Reset state flags
        isRecordingActive = false
        // A zero here also stops onVideoTaken from clicking make_now.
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
                guide.mediaPlayer.reset() // Reset to initial state
            } catch (e: Exception) {}
        }

        // recordStartTime was just set to 0, so this always shows the zero duration.
        findViewById<TextView>(R.id.tv_duration).text = formatDuration(recordStartTime.toInt())

        // 7. The template's pause points back (the ticker drops each one it reaches)
        segments.clear()
        // The consumer runs again on the current materials to rebuild segments; nothing is rebuilt
        // if no materials have arrived.
        viewModel.materials.value?.let { TemplateLyricsConsumer(this).onChanged(it) }
    }

    // 启动定时器
    fun startProgressTimer() {
        progressTimer?.dispose() // 防止多次创建
        val unit = TimeUnit.MILLISECONDS
        val computation = Schedulers.computation()
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(computation, "scheduler is null")
        // The first tick comes after 10 ms, then one every 10 ms (100 per second), each delivered
        // to RecordProgressTicker on the main thread; errors go to IgnoreErrorCallback.
        progressTimer = Observable.interval(10L, 10L, unit, computation)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecordProgressTicker(this), IgnoreErrorCallback.INSTANCE)
    }

    // Stop recording
    fun stopRecording() {
        isRecordingActive = true
        // Stop the progress listener
        progressTimer?.dispose()

        // Officially stop camera physical recording
        try {
            val view = findViewById<CameraView>(R.id.camera)
            // recordStartTime is left as it is, so the onVideoTaken that follows can still click
            // make_now.
            view.stopVideo()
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

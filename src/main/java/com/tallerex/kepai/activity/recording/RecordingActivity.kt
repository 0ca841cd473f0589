/*
 * Drives a timed video capture screen that first runs a countdown read from the countdown
 * preference. It then hands a timestamped .mp4 file to the camera view and runs a timer that adds
 * 10 to recordedTime per tick, which moves the progress ring and the lyric view. The template
 * comes from the intent extra that start writes, and RecordingViewModel's liveMaterials supplies
 * the auto-stop flag, the stop points and the total length. Reaching autoStopDuration stops the
 * take, while each stop point pauses it once until resetRecordingState restores the points. When
 * the camera listener's m callback fires after time was recorded, goToRender passes the file to
 * RenderActivity.
 */
package com.tallerex.kepai.activity.recording

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import c.p.a.h_2
import com.blankj.utilcode.util.FileUtils
import com.otaliastudios.cameraview.CameraView
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.customviews.GhostMediaGuideView
import com.tallerex.kepai.customviews.RecordVideoView
import com.tallerex.kepai.customviews.lrcview.LrcView
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.RenderType
import com.tallerex.kepai.models.TakenWord
import java.io.File
import java.util.concurrent.TimeUnit
import com.talvodex.weshot.cn.R
import lib.shared.app.EventReporter
import lib.shared.app.ext.DialogUtils
import lib.shared.app.screens.recording.RecordingPermissions
import lib.shared.app.screens.recording.RecordingViewModel
import lib.shared.app.storage.paths.StoragePaths
import lib.shared.app.storage.prefs.CountdownPreference
import lib.shared.app.storage.prefs.PreferenceStore
import lib.shared.app.tools.CountdownHelper
import lib.shared.app.tools.FileCleaner
import lib.shared.app.tools.TimeFormatter
import lib.shared.app.ui.GuideState
import lib.shared.app.ui.RecordState
import lib.shared.app.ui.lyric.parser.LyricParser

/**
 * Subclasses supply cameraOptions, which is passed with the output file and maxDuration to the
 * camera view's M call.
 */
abstract class RecordingActivity : BaseActivity<b.f0.a>() {
    companion object {
        /**
         * Intent extra key written by start and read back in onCreate; keyModelName exposes the
         * same string.
         */
        private val keyModelExtra: String = "KEY_MODEL"

        fun start(context: Context, kePaiTemplateModel: KePaiTemplateModel) {
            val intent = Intent()
            // A template wider than it is tall opens LandscapeActivity, and any other shape,
            // square included, opens PortraitActivity. For example, 1920x1080 goes landscape and
            // 1080x1080 goes portrait.
            if (kePaiTemplateModel.width > kePaiTemplateModel.height) {
                intent.setClass(context, LandscapeActivity::class.java)
            } else {
                intent.setClass(context, PortraitActivity::class.java)
            }
            intent.putExtra(keyModelName, kePaiTemplateModel)
            context.startActivity(intent)
        }

        /**
         * Read-only alias of keyModelExtra, so callers building their own intent use the key that
         * onCreate looks up.
         */
        val keyModelName: String
            get() = keyModelExtra
    }

    //当前拍摄模版
    var template: KePaiTemplateModel? = null

    /**
     * Each subclass must provide this; startRecording passes it unchanged to the camera view.
     */
    abstract val cameraOptions: c.p.a.t.a

    /**
     * goToRender is skipped while this is true, even when time has been recorded.
     */
    var paused: Boolean = false

    //是否允许自动停止
    private var autoStopEnabled = false

    /**
     * Source of the materials, the duration and the guide paths that the observers in onCreate
     * apply to the screen.
     */
    private val viewModel: RecordingViewModel by viewModels()

    //开始录制倒计时
    private var countdownSubscription: m.a.c_2? = null
    /**
     * True from the start of a countdown until it finishes or fails; onRecordClick ignores taps
     * while it is set, so a second countdown can't overlap.
     */
    private var counting = false

    // 是否停止，停止以后不再可以拍摄
    private var stopped: Boolean = false
    /**
     * Elapsed take time in milliseconds, built up in steps of 10 by startTimer and cleared by
     * resetRecordingState.
     */
    private var recordedTime = 0L

    //录制的最大时长，默认 两分钟
    var maxDuration = 2 * 60 * 1000

    //录制自动停止时间
    private var autoStopDuration = 10

    /**
     * Plain constant, not read anywhere in this class.
     */
    val frameRate = 4

    /**
     * Stop points in milliseconds, filled by parseAutoStopTimes; checkAutoStop moves each point it
     * reaches into consumedAutoStopTimes.
     */
    var autoStopTimes = mutableListOf<Int>()

    /**
     * Stop points already hit in the current take; resetRecordingState moves them back so the next
     * take pauses at the same places.
     */
    private val consumedAutoStopTimes = mutableListOf<Int>()

    private var countdownHelper: CountdownHelper? = null;

    private var label: String = ""

    private var outputPath = ""

    private var timerDisposable: d.a.u.c_2? = null;

    private var countdownDisposable: d.a.f_2<Int>? = null

    /**
     * Runs the countdown and calls callback only when the countdown completes normally and the
     * screen still exists. Each emitted index maps to countdown - it - 1, so with a stored 4,
     * index 0 shows 3 and index 3 gives 0, which blanks the label.
     */
    private fun startCountdown(callback: () -> Unit) {
        counting = true
        // Built from the same preference as the copy made in onCreate, so a countdown length
        // changed by onCountDownClick applies to the next take.
        countdownDisposable = d.a.f_2.g(
            0,
            PreferenceStore.getLong(CountdownPreference),
            0,
            1,
            TimeUnit.SECONDS
        )
            .i { (PreferenceStore.getLong(CountdownPreference) - it - 1).toInt() }
            .r(d.a.a0.a.f())
            .j(d.a.t.b.a.a())
        countdownDisposable?.b(object : m.a.b_2<Int> {
            // Shows the label, passes the stored countdown to s.k, starts countdownHelper with
            // that value as an Int, and keeps s in countdownSubscription.
            override fun c(s: m.a.c_2) {
                findViewById<TextView>(R.id.tv_countdown)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_countdown)?.requestLayout()
                s.k(PreferenceStore.getLong(CountdownPreference))
                countdownHelper?.start(PreferenceStore.getLong(CountdownPreference).toInt())
                countdownSubscription = s
            }

            // Ignored after destruction because the label lookups would act on a dead screen.
            override fun e(t: Int) {
                if (isDestroyed) return
                // A 0 clears the text instead of showing a zero; any other value is drawn and
                // scaled from half size to full size around the label's centre over 500 ms.
                if (t == 0) {
                    findViewById<TextView>(R.id.tv_countdown)?.text = ""
                } else {
                    findViewById<TextView>(R.id.tv_countdown)?.let { view ->
                        view.text = t.toString()
                        val scaleAnimation = ScaleAnimation(
                            0.5f,
                            1.0f,
                            0.5f,
                            1.0f,
                            view.width / 2.0f,
                            view.height / 2.0f
                        )
                        view.animation = scaleAnimation
                        scaleAnimation.apply {
                            duration = 500
                            start()
                        }
                    }
                }
            }


            // The callback runs only on normal completion while the screen is alive, after the
            // label is hidden.
            override fun b() {
                if (isDestroyed) return
                countdownHelper?.finish()
                findViewById<TextView>(R.id.tv_countdown)?.visibility = View.INVISIBLE
                counting = false
                callback.invoke()
            }

            // On failure only the counting flag is cleared, so the record button works again but
            // the callback never runs.
            override fun a(t: Throwable) {
                counting = false
            }
        })
    }

    /**
     * Used for a fresh take: the top tools are hidden before the countdown so they can't be
     * changed while a take is pending.
     */
    private fun startRecording() {
        findViewById<Group>(R.id.group_top_tools).visibility = View.INVISIBLE

        startCountdown {
            // The file name is the current epoch milliseconds, so each fresh take gets its own
            // file in recordingDir.
            setOutputPath("${StoragePaths.recordingDir()}${File.separator}${System.currentTimeMillis()}.mp4")
            FileUtils.createOrExistsFile(File(outputPath))
            // The file is created just before this call, so the path exists by the time the camera
            // view receives it together with the 120000 ms maxDuration.
            findViewById<CameraView>(R.id.camera).M(File(outputPath), maxDuration, cameraOptions)

            startTimer()
            findViewById<RecordVideoView>(R.id.record).currentState = RecordState.RECORDING
            findViewById<GhostMediaGuideView>(R.id.ghost_guide).guideState = GuideState.PLAYING
            findViewById<GhostMediaGuideView>(R.id.ghost_guide).seekTo(0)
            findViewById<LrcView>(R.id.lrcView).start()
        }

        // Reported when the countdown begins, not when it ends, so a countdown that fails still
        // counts as a start.
        EventReporter.reportRecordStart(template?.name ?: "")
    }

    /**
     * Marks the take as final, so onRecordClick ignores the button until a reset clears stopped;
     * errors from the camera's J call are swallowed.
     */
    private fun stopRecording() {
        stopped = true;
        timerDisposable?.i()
        try {
            findViewById<CameraView>(R.id.camera).J()
        } catch (e: Exception) {
        }
        findViewById<RecordVideoView>(R.id.record).currentState = RecordState.NORMAL
        findViewById<LrcView>(R.id.lrcView).stop()

        EventReporter.reportRecordStop(template?.name ?: "")
    }

    /**
     * The stored value is one more than the seconds named by its icon (4 pairs with icon_delay_3s,
     * 1 with icon_delay_off). Any value other than 1, 4, 6 or 11 leaves the icon as it is.
     */
    private fun updateCountDownIcon() {
        val countdown = PreferenceStore.getLong(CountdownPreference)
        if (countdown == 1L) {
            findViewById<ImageView>(R.id.iv_count_down).setImageResource(R.mipmap.icon_delay_off)
        } else if (countdown == 4L) {
            findViewById<ImageView>(R.id.iv_count_down).setImageResource(R.mipmap.icon_delay_3s)
        } else if (countdown == 6L) {
            findViewById<ImageView>(R.id.iv_count_down).setImageResource(R.mipmap.icon_delay_5s)
        } else if (countdown == 11L) {
            findViewById<ImageView>(R.id.iv_count_down).setImageResource(R.mipmap.icon_delay_10s)
        }
    }

    /**
     * Calls close only when y() is true, the mirror image of openCamera; any exception is dropped.
     */
    private fun releaseCamera() {
        try {
            if (findViewById<CameraView>(R.id.camera).y()) {
                findViewById<CameraView>(R.id.camera).close()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Old recordings are deleted and permissions requested before the template check, so both
     * happen even if the screen then closes.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        c.p.a.d_2.e(0)
        FileUtils.deleteAllInDir(StoragePaths.recordingDir())
        RecordingPermissions.request(this)

        // On API 28 and above the window is kept out of the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = lp
        }
        countdownHelper = CountdownHelper(this)
        findViewById<CameraView>(R.id.camera).n(object : c.p.a.c_2() {
            override fun g(handshakeMs: Int) {
                super.g(handshakeMs)
            }

            override fun d(exception: c.p.a.b_2) {
                super.d(exception)
            }

            override fun e(options: c.p.a.e_2) {
                super.e(options)
            }

            override fun c() {
                super.c()
            }

            // Navigation needs some recorded time and paused being false; a zero recordedTime, as
            // right after a reset, makes this callback do nothing.
            override fun m(result: h_2) {
                super.m(result)
                if (recordedTime <= 0 || paused) {
                    return
                }
                goToRender()
            }

            override fun l() {
                super.l()
            }

            override fun k() {
                super.k()
            }

            // Both j and i call i() on the current timer handle.
            override fun j() {
                super.j()
                timerDisposable?.i()
            }

            override fun i() {
                super.i()
                timerDisposable?.i()
            }

        })

        // A missing or wrongly typed extra closes the screen before any observer or click listener
        // is bound.
        template = intent.getSerializableExtra(keyModelExtra) as? KePaiTemplateModel
        if (template == null) {
            finish()
            return
        }
        viewModel.setTemplate(template)
        // The auto-stop flag is true only when automaticStop is exactly "1"; an empty string, a
        // null moreInfo or any other text leaves it false.
        viewModel.liveMaterials.observe(this) { value ->
            autoStopEnabled = if (value.moreInfo?.automaticStop
                    ?.isEmpty() == true
            ) false else value.moreInfo?.automaticStop.equals("1")

            // Appends to the current stop list each time materials arrive.
            parseAutoStopTimes(value.moreInfo?.automaticStopTime)
            // The view model's duration is in seconds and is turned into milliseconds, e.g. 15
            // becomes 15000.
            autoStopDuration = viewModel.getDuration().toInt() * 1000

            // Lyrics are replaced only when takenword is present; a null map leaves the lyric view
            // unchanged.
            val words: Map<String, TakenWord>? = value.moreInfo?.takenword
            words?.let {
                applyTakenWords(words)
            }
        }
        viewModel.sketchGuide.observe(this) { path ->
            DialogUtils.runSafely(this) {
                c.c.a.b_2.w(this).u(path).B0(findViewById<ImageView>(R.id.sketch_guide))
            }
        }
        viewModel.ghostGuide.observe(this) { path ->
            findViewById<GhostMediaGuideView>(R.id.ghost_guide).setGuideImagePath(path)
            findViewById<GhostMediaGuideView>(R.id.ghost_guide).setGuideVideoPath(path)
        }

        // Stored in the same field that startCountdown later overwrites.
        countdownDisposable = d.a.f_2.g(
            0,
            PreferenceStore.getLong(CountdownPreference),
            0,
            1,
            TimeUnit.SECONDS
        )
            .i { (PreferenceStore.getLong(CountdownPreference) - it - 1).toInt() }
            .r(d.a.a0.a.f())
            .j(d.a.t.b.a.a())

        // Listeners are bound last, so no tap can reach the handlers before the template and the
        // camera listener are set.
        bindClickListeners()
        updateCountDownIcon()
    }

    /**
     * Resources are released after super.onDestroy, in the order timer, camera, ghost guide,
     * countdown helper.
     */
    public override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.i()
        findViewById<CameraView>(R.id.camera).J()
        findViewById<CameraView>(R.id.camera).destroy()
        findViewById<GhostMediaGuideView>(R.id.ghost_guide).release()
        this.countdownHelper?.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        RecordingPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Permissions are requested again on each return from the stopped state, in case they were
     * revoked in settings.
     */
    override fun onRestart() {
        super.onRestart()
        RecordingPermissions.request(this)
    }

    /**
     * The camera is released whenever the screen leaves view; openCamera is the public way to
     * reopen it.
     */
    override fun onStop() {
        super.onStop()
        releaseCamera()
    }

    fun openCamera() {
        try {
            if (!findViewById<CameraView>(R.id.camera).y()) {
                findViewById<CameraView>(R.id.camera).open()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Any exception from the reset sequence is swallowed, so a failing step can leave the rest
     * undone.
     */
    private fun onResetClick(it: View) {
        try {
            // Both values are read before stopRecording and resetRecordingState change them; a
            // reset after the take has already stopped is not reported, and the reported time is
            // whole seconds (e.g. 7890 ms gives 7).
            val wasStopped = stopped
            val takenTime = recordedTime
            stopRecording()
            resetRecordingState()
            val toast = getString(R.string.toast_recoding_reset)
            DialogUtils.showToast(toast)

            //记录上报
            if (!wasStopped) {
                EventReporter.reportRecordReset(template?.name ?: "", (takenTime / 1000).toInt())
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Map keys are ignored; each value is read as seconds and kept in milliseconds, and text that
     * isn't a number is skipped.
     */
    private fun parseAutoStopTimes(times: Map<String, String>?) {
        times?.forEach {
            val value = it.value.toFloatOrNull()
            value?.let {
                // Fractions are truncated after scaling, so "2.5" becomes 2500 and "0.0004"
                // becomes 0.
                val intTime = (it * 1000).toInt()
                autoStopTimes.add(intTime)
            }
        }
    }

    /**
     * Points the RECORD_VIDEO material at the take's file, then starts RenderActivity with the
     * template and the updated materials. It does nothing further if either the template or the
     * materials are null.
     */
    private fun goToRender() {
        try {
            viewModel.liveMaterials.value?.materials?.find {
                it.userInputType == RenderType.RECORD_VIDEO.value
            }?.let {
                it.inputPath = outputPath
            }

            // Runs before RenderActivity starts, with the same path that was just set as
            // inputPath.
            FileCleaner.clear(outputPath)
            template?.let { model ->
                viewModel.liveMaterials.value?.let {
                    RenderActivity.start(this, model, it)
                    // Reset runs right after the render screen is started, so a return to this
                    // screen finds a fresh take.
                    resetRecordingState()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the button back to NORMAL before the camera call, so the button changes even if E()
     * throws.
     */
    private fun pauseRecording() {
        findViewById<RecordVideoView>(R.id.record).currentState = RecordState.NORMAL
        try {
            findViewById<CameraView>(R.id.camera).E()
            findViewById<GhostMediaGuideView>(R.id.ghost_guide).pause()
        } catch (e: Exception) {
        }
    }

    /**
     * Restores the state for a new take: the tools are shown, stopped and recordedTime are
     * cleared, and the stop points are restored.
     */
    private fun resetRecordingState() {
        findViewById<Group>(R.id.group_top_tools).visibility = View.VISIBLE
        timerDisposable?.i()

        stopped = false
        recordedTime = 0
        // Consumed points go back at the end of the list, so their order may differ from the
        // parsed order; checkAutoStop compares every point, so the order doesn't change which
        // threshold is reached.
        autoStopTimes.addAll(consumedAutoStopTimes)
        consumedAutoStopTimes.clear()
        findViewById<LrcView>(R.id.lrcView).stop()
        findViewById<RecordVideoView>(R.id.record).currentState = RecordState.NORMAL
        findViewById<RecordVideoView>(R.id.record).currentProgress = 0f
        findViewById<GhostMediaGuideView>(R.id.ghost_guide).guideState = GuideState.IDLE
        findViewById<GhostMediaGuideView>(R.id.ghost_guide).reset()
        findViewById<TextView>(R.id.tv_duration).text = TimeFormatter.format(recordedTime.toInt())
    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    /**
     * The screen closes only when the confirm button is pressed; cancel keeps the take.
     */
    override fun onBackPressed() {
        val title = getString(R.string.reset_dialog_title)
        val text = getString(R.string.reset_dialog_center_text)
        val cancelText = getString(R.string.cancel)
        val confirmText = getString(R.string.go_back)
        DialogUtils.showConfirmDialog(this, title, text, cancelText, confirmText) {
            finish()
        }
    }

    /**
     * Taps are dropped after a final stop or during a countdown. Otherwise A() with some recorded
     * time pauses, z() resumes after a countdown without a new file, and any other case starts a
     * fresh take.
     */
    private fun onRecordClick(it: View) {
        if (stopped) {
            return
        }

        if (counting) {
            return
        }

        if (findViewById<CameraView>(R.id.camera).A() && recordedTime != 0L) {
            pauseRecording()
        } else if (findViewById<CameraView>(R.id.camera).z()) {
            startRecordingWithCountdown()
        } else {
            startRecording()
        }
    }

    /**
     * Unlike startRecording, this keeps outputPath and resumes the ghost guide instead of seeking
     * it to 0.
     */
    private fun startRecordingWithCountdown() {
        startCountdown {
            try {
                findViewById<CameraView>(R.id.camera).I()
            } catch (e: Exception) {
            }

            startTimer()
            findViewById<RecordVideoView>(R.id.record).currentState = RecordState.RECORDING
            findViewById<GhostMediaGuideView>(R.id.ghost_guide).resume()
        }
    }

    /**
     * Cycles the stored countdown 1 → 4 → 6 → 11 → 1; any other value is left unchanged and the
     * icon is refreshed either way.
     */
    private fun onCountDownClick(it: View) {
        val countdown = PreferenceStore.getLong(CountdownPreference)
        when (countdown) {
            1L -> PreferenceStore.putLong(CountdownPreference, 4)
            4L -> PreferenceStore.putLong(CountdownPreference, 6)
            6L -> PreferenceStore.putLong(CountdownPreference, 11)
            11L -> PreferenceStore.putLong(CountdownPreference, 1)
        }
        updateCountDownIcon()
    }

    /**
     * Toggles only between OFF and TORCH; any other flash mode is left alone, but the click
     * feedback still plays.
     */
    private fun onFlashClick(it: View) {
        try {
            if (findViewById<CameraView>(R.id.camera).flash == c.p.a.i.f_2.OFF) {
                findViewById<CameraView>(R.id.camera).flash = c.p.a.i.f_2.TORCH
                findViewById<ImageView>(R.id.iv_light).isSelected = true
            } else if (findViewById<CameraView>(R.id.camera).flash == c.p.a.i.f_2.TORCH) {
                findViewById<CameraView>(R.id.camera).flash = c.p.a.i.f_2.OFF
                findViewById<ImageView>(R.id.iv_light).isSelected = false
            }
            DialogUtils.playClickFeedback(it)
        } catch (e: Exception) {
        }
    }

    /**
     * BACK switches to FRONT, and any other facing value switches to BACK.
     */
    private fun onSwitchClick(it: View) {
        try {
            if (findViewById<CameraView>(R.id.camera).facing == c.p.a.i.e_2.BACK) {
                findViewById<CameraView>(R.id.camera).facing = c.p.a.i.e_2.FRONT
            } else {
                findViewById<CameraView>(R.id.camera).facing = c.p.a.i.e_2.BACK
            }
            DialogUtils.playClickFeedback(it);
        } catch (e: Exception) {
        }
    }

    private fun setOutputPath(path: String) {
        this.outputPath = path
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<RecordVideoView>(R.id.record).setOnClickListener { onRecordClick(it) }
        findViewById<ImageView>(R.id.iv_count_down).setOnClickListener { onCountDownClick(it) }
        findViewById<ImageView>(R.id.iv_light).setOnClickListener { onFlashClick(it) }
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener { onSwitchClick(it) }
        findViewById<ImageView>(R.id.reset_record).setOnClickListener { onResetClick(it) }
    }

    /**
     * The view is cleared before the parsed lyrics are set, so lines from earlier materials don't
     * remain.
     */
    fun applyTakenWords(actionWord: Map<String, TakenWord>) {
        findViewById<LrcView>(R.id.lrcView).clear()
        findViewById<LrcView>(R.id.lrcView).setLrc(LyricParser.parse(actionWord))
    }

    /**
     * Returns true for at most one point per call, moving it to the consumed list so it can't
     * pause the same take twice. Iterating over a copy lets the loop remove from autoStopTimes.
     * With points [3000, 5000] and recordedTime 3000, only 3000 moves.
     */
    private fun checkAutoStop(): Boolean {
        if (!autoStopEnabled) return false
        autoStopTimes.toTypedArray().forEach {
            if (recordedTime >= it) {
                autoStopTimes.remove(it)
                consumedAutoStopTimes.add(it)
                return true
            }
        }
        return false
    }

    /**
     * i() is called on any previous handle before the new one is stored, so repeated starts keep
     * just one timer handle.
     */
    private fun startTimer() {
        timerDisposable?.i()
        timerDisposable = d.a.k_2.D(
            10,
            TimeUnit.MILLISECONDS,
            d.a.a0.a.a()
        )
            .I(d.a.t.b.a.a())
            .R({
                recordedTime += 10
                // With autoStopDuration 15000 the take stops once recordedTime reaches 15000;
                // stopRecording runs again on later ticks that are still past it.
                if (recordedTime >= autoStopDuration) {
                    stopRecording()
                }
                // Checked after the stop test, so a stop point at the end both stops and pauses on
                // the same tick.
                if (checkAutoStop()) {
                    pauseRecording()
                }
                // Progress is the fraction of autoStopDuration elapsed, e.g. 7500 of 15000 gives
                // 0.5.
                findViewById<RecordVideoView>(R.id.record).currentProgress =
                    recordedTime * 1f / autoStopDuration
                findViewById<LrcView>(R.id.lrcView).setCurrentTimePosition(recordedTime);
            }, {
            })
    }

    /**
     * Both permission dialogs report the denial and offer to open the app's settings page; cancel
     * only closes the dialog.
     */
    fun showCameraPermissionDialog() {
        EventReporter.reportPermissionDenied()
        val title = getString(R.string.permission_dialog_title)
        val text = getString(R.string.go_setting_open_camera_and_audio_permission)
        val cancelText = getString(R.string.cancel)
        val confirmText = getString(R.string.confirm)

        DialogUtils.showConfirmDialog(this, title, text, cancelText, confirmText) {
            DialogUtils.openAppSettings(this)
        }
    }

    fun showAudioPermissionDialog() {
        EventReporter.reportPermissionDenied()
        val title = getString(R.string.permission_dialog_title)
        val text = getString(R.string.go_setting_open_camera_and_audio_permission)
        val cancelText = getString(R.string.cancel)
        val confirmText = getString(R.string.confirm)

        DialogUtils.showConfirmDialog(this, title, text, cancelText, confirmText) {
            DialogUtils.openAppSettings(this)
        }
    }
}

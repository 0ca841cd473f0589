/*
 * Previews a template video in a GL view with background audio that starts partway through, and
 * sends the user to a recording activity to export it. Callers go through start, which puts the
 * template, frame range and audio path in the intent and keeps the materials in a companion field;
 * onCreate reads these, attaches a RenderListener and loads the data into TemplateViewModel.
 * Rendering runs on the GL thread: startPlayback posts a render job, and listener callbacks hop
 * back to the UI thread to hide the loading dialog or start audio. onResume starts playback and
 * onPause stops it, while a returned export path in resultPath turns the save button into share
 * and lets back leave without a prompt.
 */
package com.tallerex.kepai.activity.render

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.util.Range
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import com.audio.engine.mixer.AudioMixer
import com.ralvarex.video.record.NewRecordActivity
import com.studio.app.Analytics
import com.studio.app.cache.MediaCache
import com.studio.app.databinding.ActivityPreviewBinding
import com.studio.app.feature.data.model.enums.TemplateType
import com.studio.app.feature.template.ActivityHelper
import com.studio.app.feature.template.TemplateViewModel
import com.studio.app.render.RenderListener
import com.studio.app.render.VideoRenderer
import com.studio.app.ui.DialogUtils
import com.studio.app.util.AlbumSaver
import com.studio.app.util.ShareHelper
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.KePaiTemplateModel
import java.io.File
import kotlin.math.abs

class PreviewActivity : BaseActivity<ActivityPreviewBinding>() {

    companion object {
        private val KEY_TEMPLATE = "key_template"
        private val KEY_TEMPLATE_MATERIAL = "key_template_material"
        private val KEY_START_FPS = "key_start_fps"
        private val KEY_END_FPS = "key_end_fps"
        private val KEY_AUDIO_PATH = "key_audio_path"

        /**
         * Held statically because start sets it before the activity exists and readIntentExtras
         * reads it in onCreate; onDestroy clears it only when the activity is not being recreated
         * for a configuration change, so a rotation keeps it.
         */
        private var templateMaterials: TemplateMaterials? = null

        fun setTemplateMaterials(templateMaterials: TemplateMaterials?) {
            Companion.templateMaterials = templateMaterials
        }

        fun getTemplateKey() = KEY_TEMPLATE
        fun getStartFpsKey() = KEY_START_FPS
        fun getEndFpsKey() = KEY_END_FPS
        fun getAudioPathKey() = KEY_AUDIO_PATH

        /**
         * readIntentExtras reads the template back with getSerializableExtra and a safe cast, so a
         * template that does not arrive as Serializable becomes null there.
         */
        fun start(
            context: Context,
            template: KePaiTemplateModel,
            materials: TemplateMaterials,
            startFps: Int,
            endFps: Int,
            audioPath: String
        ) {
            val intent = Intent().apply {
                setClass(context, PreviewActivity::class.java)
                putExtra(getTemplateKey(), template)
                putExtra(getStartFpsKey(), startFps)
                putExtra(getEndFpsKey(), endFps)
                putExtra(getAudioPathKey(), audioPath)
            }
            // Set before startActivity so the field is already filled when the new activity's
            // onCreate runs.
            setTemplateMaterials(materials)
            context.startActivity(intent)
        }
    }

    val viewModel by viewModels<TemplateViewModel>()
    val renderer = VideoRenderer().apply {
        // Maps a render-map key to a file path through viewModel.renderInfos, giving an empty
        // string when no path is found.
        materialPathResolver = { key ->
            viewModel.materialsData.value?.materials?.find { it.renderMapKey == key }
            TemplateViewModel.MaterialHelper.findPath(viewModel.renderInfos, key) ?: ""
        }
    }
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Fixed volume passed to export, separate from the volumeData used for preview.
     */
    private val volume = 1.0f
    private var maxProgress = 100
    private var progressRange = Range(0, 100)
    var audioPath = ""
        private set
    var startFps = 0
        private set
    var endFps = 0
        private set
    /**
     * Empty until onActivityResult receives an export path; a non-empty value means export is done
     * and changes save and back behaviour.
     */
    var resultPath = ""
        private set
    /**
     * Set when the save button starts an export, so a later successful saveToAlbum goes on to
     * share; shareVideo clears it.
     */
    var pendingSave = false

    override fun inflateBinding(): ActivityPreviewBinding =
        ActivityPreviewBinding.inflate(layoutInflater)

    private fun readIntentExtras() {
        startFps = intent.getIntExtra(KEY_START_FPS, 0)
        endFps = intent.getIntExtra(KEY_END_FPS, 0)
        audioPath = intent.getStringExtra(KEY_AUDIO_PATH) ?: ""
        // The listener's init reads startFps and endFps, so they must be assigned above before
        // this object is created.
        renderer.renderListener = object : RenderListener {
            private var mediaPlayerStarted = false
            private var videoCompleted = false
            private var audioStartTime = 0f
            private var audioEndTime = 0f

            init {
                // Frame indices at 25 fps converted to milliseconds
                audioStartTime = (startFps / 25f) * 1000f
                // For example endFps 125 gives 5000 ms and startFps 50 gives 2000 ms; onProgress
                // compares these directly with its progress argument.
                audioEndTime = (endFps / 25f) * 1000f
            }

            override fun onOutput(outPath: String) {}

            override fun onCancel() {}

            // Clearing the flags lets each new render run start audio once again.
            override fun onStart() {
                mediaPlayerStarted = false
                videoCompleted = false
                val activity = this@PreviewActivity
                activity.runOnUiThread {
                    activity.dismissLoadingDialog()
                    activity.binding.overlay.visibility = View.INVISIBLE
                }
            }

            override fun onProgress(ratio: Float, progress: Int, fps: Int) {
                // Both values are Int, so this holds only when progress equals fps; playback then
                // restarts from frame 0 through startPlayback on the UI thread.
                if (abs(fps - progress) < 1) {
                    val activity = this@PreviewActivity
                    activity.runOnUiThread {
                        activity.dismissLoadingDialog()
                        activity.startPlayback()
                    }
                }
                Log.e("jdoe", "$audioStartTime $audioEndTime $audioPath $mediaPlayerStarted $endFps")
                // Audio starts once per run, on the first progress value past audioStartTime, e.g.
                // progress 2001 against a start of 2000.
                if (audioStartTime < progress && !mediaPlayerStarted) {
                    mediaPlayerStarted = true
                    startAudio()
                }
                if (audioEndTime < progress && mediaPlayerStarted && !videoCompleted) {
                    videoCompleted = true
                }
            }

            // The stop is queued from the UI thread, so it reaches the GL thread behind any work
            // already posted there.
            override fun onFinish() {
                val activity = this@PreviewActivity
                activity.runOnUiThread {
                    activity.dismissLoadingDialog()
                    activity.queueStop()
                }
            }

            override fun onPrepare() {}
        }
        // The safe cast leaves the template null when the extra is missing or of another type; the
        // calls below all tolerate null.
        renderer.template = intent.getSerializableExtra(KEY_TEMPLATE) as? KePaiTemplateModel
        viewModel.templateData.value = renderer.template
        renderer.template?.let { viewModel.loadTemplate(it) }
        // Only Face templates are tracked, by comparing the stored int type with the enum ordinal.
        if (renderer.template?.type == TemplateType.Face.ordinal) {
            Analytics.instance.trackTemplateType(renderer.template?.pname_chs ?: "unknown")
        }
        renderer.previewEnabled = true

        // The render map is built from the statically handed-over materials; if start was never
        // called this passes null.
        viewModel.materialsData.value = PreviewActivity.templateMaterials
        viewModel.setRenderMap(
            TemplateViewModel.MaterialHelper.buildRenderMap(
                viewModel.materialsData.value
            )
        )
        val top = binding.topContainer
        // doOnPreDraw waits until topContainer is measured, so its width and height are real when
        // the aspect ratio is fitted.
        top.doOnPreDraw { AspectRatioLayouter(top, this).run() }
        // A new audio path restarts playback, posted to the GL view and only while resumed, so a
        // change in the background does not start rendering.
        viewModel.audioPathData.observe(this) { _ ->
            binding.video.post {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    startPlayback()
                }
            }
        }
        // Volume is kept in hundredths by the view model; 50 becomes 0.5 for the mixer.
        viewModel.volumeData.observe(this) { value ->
            AudioMixer.setVolume(value / 100f)
        }
    }

    private fun setupGlView() {
        // The GLES 2 context version must be set before setRenderer; continuous mode redraws every
        // frame.
        binding.video.setEGLContextClientVersion(2)
        binding.video.setRenderer(renderer.glRenderer())
        binding.video.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    private fun initView() {
        setupGlView()
    }

    /**
     * Sizes the video view inside topContainer to keep the template's aspect ratio; a missing
     * width or height counts as 1.
     */
    private class AspectRatioLayouter(
        private val top: ConstraintLayout,
        private val activity: PreviewActivity
    ) : Runnable {
        override fun run() {
            Log.e("TAG", "${activity.renderer.template?.width} ${activity.renderer.template?.height} ")
            val aspect =
                (activity.renderer.template?.width?.toFloat() ?: 1f) / (activity.renderer.template?.height?.toFloat() ?: 1f)
            val cs = ConstraintSet()
            cs.clone(top)
            // For example a 1080x1920 template gives 0.5625; in a 1000x1000 container that is
            // below 1, so the height fills the parent and the width becomes 562.
            if (aspect > top.width.toFloat() / top.height) {
                cs.constrainWidth(R.id.video, ConstraintSet.MATCH_PARENT)
                cs.constrainHeight(R.id.video, (top.width / aspect).toInt())
            } else {
                cs.constrainHeight(R.id.video, ConstraintSet.MATCH_PARENT)
                cs.constrainWidth(R.id.video, (top.height * aspect).toInt())
            }
            cs.applyTo(top)
        }
    }

    private fun bindListeners() {
        binding.video.setOnClickListener(VideoClickListener(binding.video, 500L, this))
        binding.tvSave.setOnClickListener(SaveClickListener(binding.tvSave, 500L, this))
        // Without a result this starts an export and marks it to share afterwards; once a result
        // exists it shares directly.
        binding.btnSave.setOnClickListener { _ ->
            if (resultPath.isEmpty()) {
                pendingSave = true
                exportVideo()
            } else {
                shareVideo()
            }
        }
        binding.btnBack.setOnClickListener { _ ->
            Analytics.instance.trackBackClick()
            onBackPressed()
        }
    }

    private class VideoClickListener(
        private val view: View,
        private val debounceTime: Long,
        private val activity: PreviewActivity
    ) : View.OnClickListener {
        private class VideoClickEnableRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }

        /**
         * Toggles the action group and blocks clicks for debounceTime, so a double tap cannot flip
         * it back at once.
         */
        override fun onClick(v: View) {
            view.isClickable = false
            activity.binding.groupAction.visibility =
                if (activity.binding.groupAction.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            view.postDelayed(VideoClickEnableRunnable(view), debounceTime)
        }
    }

    private class SaveClickListener(
        private val view: View,
        private val debounceTime: Long,
        private val activity: PreviewActivity
    ) : View.OnClickListener {
        private class SaveClickEnableRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }

        /**
         * Same debounce so a quick second tap does not start a second export.
         */
        override fun onClick(v: View) {
            view.isClickable = false
            Analytics.instance.trackSaveClick()
            activity.exportVideo()
            view.postDelayed(SaveClickEnableRunnable(view), debounceTime)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initView()
        bindListeners()
        Analytics.instance.trackPageOpen()
    }

    override fun onResume() {
        super.onResume()
        startPlayback()
    }

    override fun onPause() {
        super.onPause()
        dismissLoadingDialog()
        queueStop()
        releaseAudio()
    }

    /**
     * Posted so the stop runs on the renderer's own thread rather than the UI thread.
     */
    fun queueStop() {
        renderer.glRenderer().post(Runnable {
            renderer.stop()
        })
    }

    /**
     * Does nothing while renderInfos is null; otherwise it queues a stop and then a render from
     * frame 0 with the current audio path and volume, defaulting to 1 when no volume is set.
     */
    @Synchronized
    fun startPlayback() {
        if (renderer.isRunning()) stopRenderer()
        viewModel.renderInfos?.let { infos ->
            showLoadingDialog()
            queueStop()
            renderer.glRenderer().isDrawEnabled = false
            renderer.glRenderer().post(Runnable {
                renderer.render(
                    infos,
                    0,
                    viewModel.audioPathData.value ?: "",
                    viewModel.volumeData.value?.div(100f) ?: 1f
                )
            })
        }
    }

    /**
     * Resets the renderer and puts the view back into continuous redraw.
     */
    private fun stopRenderer() {
        renderer.reset()
        binding.video.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    /**
     * Releases the player and the shared mixer and clears MediaCache; the static materials are
     * kept across configuration changes.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAudio()
        AudioMixer.release()
        if (!isChangingConfigurations) templateMaterials = null
        MediaCache.clear()
    }

    override fun onBackPressed() {
        // Only asks for confirmation when nothing has been exported yet.
        if (resultPath.isEmpty()) {
            DialogUtils.showConfirm(
                this,
                getString(R.string.exit_now), getString(R.string.exit_render_activity_des),
                getString(R.string.cancel), getString(R.string.confirm)
            ) { finish() }
        } else {
            finish()
        }
    }

    /**
     * Always replaces the player; any failure in creating, preparing or starting it is swallowed,
     * so a missing or empty audioPath just leaves the preview silent.
     */
    fun startAudio() {
        try {
            releaseAudio()
        } catch (ignore: Exception) {
        }

        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(audioPath)
            mediaPlayer?.prepare()
            mediaPlayer?.setOnBufferingUpdateListener { mediaPlayer, percent ->
            }
            mediaPlayer?.start()
        } catch (ignored: Exception) {
        }
    }

    private fun releaseAudio() {
        try {
            mediaPlayer?.release()
        } catch (ignored: Exception) {
        }

    }

    /**
     * After a finished export this only shows the success toast and does not export again.
     */
    private fun exportVideo() {
        if (resultPath.isNotEmpty()) {
            DialogUtils.showToast(getString(R.string.save_to_album_sucess))
            return
        }

        // Renderer inputs are copied before stopping, and the record activity is started from the
        // GL thread after renderer.stop, so preview and export do not render at the same time.
        val infos = ArrayList(viewModel.renderInfos)
        val audioPath = viewModel.audioPathData.value
        stopRenderer()
        renderer.glRenderer().post(Runnable {
            renderer.stop()
            NewRecordActivity.start(
                this,
                infos,
                renderer.template,
                true,
                audioPath,
                volume,
                true
            )
            Analytics.instance.trackExportStarted()
        })
    }

    /**
     * Only RESULT_OK with a non-empty "resultPath" extra sets the path and opens the result
     * screen; other results leave resultPath as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            resultPath = data?.getStringExtra("resultPath") ?: ""
            if (resultPath.isNotEmpty()) {
                ActivityHelper.openResult(this, resultPath)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission handling is passed on to ActivityHelper together with this activity.
        ActivityHelper.onPermissionsResult(this, requestCode, grantResults)
    }

    private fun shareVideo() {
        // Cleared first so a later saveToAlbum does not share a second time.
        pendingSave = false
        val analytics = Analytics.instance
        analytics.trackShareStart()
        ShareHelper.instance.share(this, "", File(resultPath), "more", "")
        analytics.trackShareEnd()
    }

    /**
     * A successful save shares as well only when the save button asked for it through pendingSave.
     */
    fun saveToAlbum(path: String) {
        if (AlbumSaver.save(this, path)) {
            DialogUtils.showToast(getString(R.string.save_to_album_sucess))
            if (pendingSave) {
                shareVideo()
            }
        } else {
            DialogUtils.showToast(getString(R.string.save_to_album_failed))
        }
    }

    /**
     * Shows the same failure toast as saveToAlbum, for callers that fail before a path exists.
     */
    fun showSaveFailed() {
        DialogUtils.showToast(getString(R.string.save_to_album_failed))
    }

}

/*
 * Runs a screen that plays a looping background video, lets the user take or pick a photo, then
 * sends it through the view model's processing request and opens the render screen with the
 * result. onCreate builds two ExoPlayers, the views and the LiveData observers. The four click
 * listeners lead either to launchPhotoChooser or to startProcessing. onActivityResult copies the
 * returned image into the app cache and stores it in viewModel.inputPath, and when a face path
 * also comes back it starts processing at once. The `processing` flag blocks back presses and most
 * taps while a request runs, and the players and subscription are released in onDestroy.
 */
package com.tallerex.kepai.activity.aidetector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import app.common.Analytics
import app.storage.FileManager as AppCache
import android.Manifest.permission.CAMERA as CameraPermission
import app.prefs.SharedPrefsStore as PermissionUtils
import com.app.core.databinding.ActivityAiDetectorBinding
import com.app.core.ui.aidetector.AIDetectorViewModel
import cg.MediaType
import hi.ActivityHelper as DialogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.confirmselfie.ConfirmSelfieActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.security.MessageDigest
import kotlin.math.abs

class AIDetectorActivity : BaseActivity<ActivityAiDetectorBinding>() {
    companion object

    /**
     * Loops the raw ai_detector_bg video in backgroundView. It is paused in onPause, resumed in
     * onResume and released in onDestroy.
     */
    private var backgroundPlayer: SimpleExoPlayer? = null
    /**
     * Prepared paused, with loadingView invisible. showLoadingPlayer rewinds and plays it, and
     * stopLoadingAnimation rewinds and pauses it.
     */
    private var loadingPlayer: SimpleExoPlayer? = null
    /**
     * Holds the running request's subscription so onDestroy can dispose it and stop results
     * reaching a destroyed screen.
     */
    private var processDisposable: Disposable? = null
    /**
     * Set true only when a request starts, and false on its success or error. While true, back,
     * close, reselect and avatar taps and any second startProcessing call are ignored.
     */
    private var processing = false
    val viewModel by viewModels<AIDetectorViewModel>()

    override fun inflateBinding(): ActivityAiDetectorBinding {
        return ActivityAiDetectorBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() is true nothing below runs, so the players stay null; the null-safe
        // calls in onDestroy and onPause rely on this.
        if (shouldFinish()) return

        setupBackgroundPlayer()
        setupLoadingPlayer()
        setupViews()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped on configuration changes, where the view model and its paths survive.
        if (!isChangingConfigurations) AppCache.clear()
        processDisposable?.dispose()
        // Players are nullable, so release is skipped if setup never ran.
        backgroundPlayer?.release()
        loadingPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        backgroundPlayer?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        backgroundPlayer?.playWhenReady = true
    }

    override fun onBackPressed() {
        // While a request runs, back is swallowed entirely; otherwise the screen closes through
        // the finish override below.
        if (!isProcessing()) {
            super.onBackPressed()
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // No enter animation; the closing screen slides out with picture_anim_down_out.
        overridePendingTransition(0, R.anim.picture_anim_down_out)
    }

    private fun setupDefaultState() {
    }

    private fun observeViewModel() {
        viewModel.inputPath.observe(this, ::onInputPathChanged)
        viewModel.outputPath.observe(this, ::onOutputPathChanged)
        viewModel.materialsList.observe(this, ::onMaterialsChanged)
        viewModel.processingState.observe(this) { processing ->
            onProcessingStateChanged(processing)
        }
    }

    private fun onInputPathChanged(inputPath: String?) {
    }

    private fun onOutputPathChanged(outputPath: String?) {
    }

    private fun onMaterialsChanged(materials: List<String>?) {
    }

    /**
     * A null value is treated like false and dismisses the dialog. This is the view model's state,
     * separate from the activity's own processing field.
     */
    private fun onProcessingStateChanged(processing: Boolean?) {
        if (processing == true) {
            showTipDialog()
        } else {
            dismissTipDialog()
        }
    }

    private fun setupViews() {
        // AspectFill for the preview
        OneShotPreDrawListener.add(binding.placeholder, ViewScaleRunnable(binding.placeholder, this))

        setupDefaultState()

        // Each listener gets its own view and a 500 ms delay before the view becomes clickable
        // again.
        binding.ivClose.setOnClickListener(CloseClickListener(binding.ivClose, 500L, this))
        binding.tvReselectPic.setOnClickListener(ReselectClickListener(binding.tvReselectPic, 500L, this))
        binding.ivAvatar.setOnClickListener(AvatarClickListener(binding.ivAvatar, 500L, this))
        binding.ivAction.setOnClickListener(ActionClickListener(binding.ivAction, 500L, this))

        // Starts the endless up-and-down motion of ivBanner.
        animatePlaceholderDown()
        setupAvatarImage()
    }

    /**
     * Opens the raw resource through RawResourceDataSource only so its uri is filled in, then
     * closes it and builds the media source from that uri. The video repeats forever and starts at
     * once.
     */
    private fun setupBackgroundPlayer() {
        backgroundPlayer = SimpleExoPlayer.Builder(this).build()
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.ai_detector_bg))
        val dataSource = RawResourceDataSource(this)
        dataSource.open(dataSpec)
        val mediaSource = videoSource.createMediaSource(MediaItem.fromUri(dataSource.uri!!))
        dataSource.close()
        backgroundPlayer?.prepare(mediaSource)
        backgroundPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        binding.backgroundView.player = backgroundPlayer
        backgroundPlayer?.playWhenReady = true
    }

    /**
     * Also called from showLoadingPlayer's error path to rebuild the player, so any earlier player
     * is released first and errors from that release are ignored. It ends paused and hidden.
     */
    private fun setupLoadingPlayer() {
        try {
            loadingPlayer?.release()
        } catch (e: Exception) {
        }
        // Loading video
        loadingPlayer = SimpleExoPlayer.Builder(this).build()
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.loading))
        val dataSource = RawResourceDataSource(this)
        dataSource.open(dataSpec)
        val mediaSource = videoSource.createMediaSource(MediaItem.fromUri(dataSource.uri!!))
        dataSource.close()
        loadingPlayer?.prepare(mediaSource)
        loadingPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        binding.loadingView.player = loadingPlayer
        loadingPlayer?.playWhenReady = false
        binding.loadingView.visibility = View.INVISIBLE
    }

    /**
     * The Glide load runs inside the callback given to DialogUtils.showAvatarDialog. For animated
     * WebP the frame transformation is the identity, so frames are kept as decoded.
     */
    private fun setupAvatarImage() {
        val transformation = BitmapIdentityTransformation()
        DialogUtils.showAvatarDialog(this) {
            Glide.with(this@AIDetectorActivity)
                .load(R.mipmap.ai_detector_avatar_placeholder)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                .into(binding.ivAvatar)
        }
    }

    /**
     * Camera permission picks the route: with it, the selfie camera opens with
     * SnapSelfieActivity.requestCode; without it, the album picker opens with request code 101.
     * Both results are handled in onActivityResult.
     */
    private fun launchPhotoChooser() {
        if (PermissionUtils.hasPermission(CameraPermission)) {
            Analytics.trackSource("TakePhoto")
            SnapSelfieActivity.start(this, SnapSelfieActivity.requestCode)
        } else {
            Analytics.trackSource("ChooseFromAlbum")
            MediaSelectActivity.start(
                this,
                MediaType.MATTING_PIC,
                1,
                101,
                true
            )
        }
    }

    private fun startProcessing() {
        if (isProcessing()) {
            return
        }
        // A null or empty input opens the chooser instead. Because copyToCache returns an empty
        // string on failure, a failed copy also ends up here.
        if (viewModel.inputPath.value.isNullOrEmpty()) {
            launchPhotoChooser()
            Analytics.trackActionEmpty()
        } else {
            Analytics.trackActionStart()
            showLoadingPlayer()
            setProcessing(true)
            binding.tvRecognizing.visibility = View.VISIBLE
            startRecognizingText(0)
            val accessTime = System.currentTimeMillis()
            // The request runs on an io thread and its result or error is delivered on the main
            // thread.
            processDisposable = viewModel.processRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    runOnUiThread {
                        // Clearing the input means the next action tap opens the chooser rather
                        // than processing the same photo again.
                        viewModel.inputPath.value = ""
                        val template = it.first
                        val materials = it.second
                        RenderActivity.start(this, template, materials)
                        stopLoadingAnimation()
                        setProcessing(false)
                        hideRecognizingText()
                        // Whole seconds, truncated: 2,999 ms gives 2 and 999 ms gives 0.
                        val spend = (System.currentTimeMillis() - accessTime) / 1000
                        Analytics.setElapsedSeconds(spend.toInt())
                        Analytics.report()
                    }
                }, {
                    // On error the input path is kept, so another action tap retries with the same
                    // photo. A missing message shows an empty toast.
                    setProcessing(false)
                    DialogUtils.showToast(it?.localizedMessage ?: "")
                    hideRecognizingText()
                    stopLoadingAnimation()
                })
        }
    }

    /**
     * Shows step `index`, then posts the next step 3 s later until step 4. Started at 0, the texts
     * appear at 0, 3, 6, 9 and 12 s, and nothing is posted after step 4.
     */
    private fun startRecognizingText(index: Int) {
        showRecognizingStep(index)
        binding.tvRecognizing.postDelayed({
            if (index < 4) {
                startRecognizingText(index + 1)
            }
        }, 3000)
    }

    /**
     * Steps outside 0..4 leave the current text unchanged.
     */
    private fun showRecognizingStep(step: Int) {
        runOnUiThread {
            val text = when (step) {
                0 -> getString(R.string.ai_recognizaing)
                1 -> getString(R.string.ai_recognizing_1)
                2 -> getString(R.string.ai_recognizing_2)
                3 -> getString(R.string.ai_recognizing_3)
                4 -> getString(R.string.ai_recognizing_4)
                else -> null
            }
            if (text != null) {
                binding.tvRecognizing.text = text
            }
        }
    }

    private fun hideRecognizingText() {
        binding.tvRecognizing.visibility = View.GONE
    }

    /**
     * Moves the banner 8 dp down over 750 ms; resetPreviewPosition then brings it back, and
     * slideDownStep restarts this method. Each full cycle takes 1.5 s and repeats until the view
     * is gone.
     */
    private fun animatePlaceholderDown() {
        binding.ivBanner.animate()
            .setDuration(750)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .translationY(SizeUtils.dp2px(8f).toFloat())
            .withEndAction {
                resetPreviewPosition()
            }
    }

    private fun resetPreviewPosition() {
        binding.ivBanner.animate()
            .setDuration(750)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .translationY(0f)
            .withEndAction {
                slideDownStep()
            }
    }

    /**
     * The player is rewound and paused at once, but the view is hidden only 2 s later. Player
     * errors here are ignored.
     */
    private fun stopLoadingAnimation() {
        binding.loadingView.postDelayed({
            binding.loadingView.visibility = View.INVISIBLE
        }, 2000)
        try {
            loadingPlayer?.seekTo(0)
            loadingPlayer?.playWhenReady = false
        } catch (e: Exception) {
        }
    }

    private fun slideDownStep() {
        animatePlaceholderDown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SnapSelfieActivity.requestCode -> {
                    val path = data?.getStringExtra(SnapSelfieActivity.uriKey)
                    if (path != null) {
                        // The input path must be set before startProcessing below runs; otherwise
                        // startProcessing would find it empty and open the chooser again.
                        val copiedPath = copyToCache(path)
                        viewModel.inputPath.value = copiedPath
                    }
                    val facePath = data?.getStringExtra(ConfirmSelfieActivity.facePathKey)
                    if (facePath != null) {
                        // Replaces the materials with a one-item list holding only the face path.
                        // Assigning value notifies observers.
                        viewModel.materialsList.value?.clear()
                        viewModel.materialsList.value = mutableListOf(facePath)
                        startProcessing()
                    }
                }
                // Same handling as the selfie branch, except that the image path comes from the
                // "keyCutoutPath" extra.
                101 -> {
                    val path = data?.getStringExtra("keyCutoutPath")
                    if (path != null) {
                        val copiedPath = copyToCache(path)
                        viewModel.inputPath.value = copiedPath
                    }
                    val facePath = data?.getStringExtra(ConfirmSelfieActivity.facePathKey)
                    if (facePath != null) {
                        viewModel.materialsList.value?.clear()
                        viewModel.materialsList.value = mutableListOf(facePath)
                        startProcessing()
                    }
                }
            }
        }
    }

    /**
     * Copies into a new cache path, and the listener returns true so an existing file there is
     * replaced. The copy lives in the app cache, which onDestroy clears when the activity really
     * finishes.
     */
    private fun copyToCache(path: String): String {
        val cachePath = AppCache.newCachePath()
        val copied = FileUtils.copy(File(path), File(cachePath)) { _, _ ->
            true
        }
        // An empty path is returned when the copy fails.
        return if (copied) cachePath else ""
    }

    fun isProcessing(): Boolean {
        return processing
    }

    private fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /**
     * The view is shown before playback. If seeking or playing throws, the player is rebuilt
     * through setupLoadingPlayer and started again.
     */
    private fun showLoadingPlayer() {
        binding.loadingView.visibility = View.VISIBLE
        try {
            loadingPlayer?.seekTo(0)
            loadingPlayer?.playWhenReady = true
        } catch (e: Exception) {
            setupLoadingPlayer()
            loadingPlayer?.playWhenReady = true
        }
    }

    /**
     * Posted by CloseClickListener after its delay so the close button responds again.
     */
    private class CloseEnableClickRunnable(
        private val view: View,
    ) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    /**
     * Disables the view first so repeated taps within the delay do nothing. It goes back only when
     * no request is running, and clicks come back after the delay either way.
     */
    private class CloseClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: AIDetectorActivity,
    ) : View.OnClickListener {
        override fun onClick(p0: View) {
            view.isClickable = false
            if (!activity.isProcessing()) {
                Analytics.trackBack()
                activity.onBackPressed()
            }
            view.postDelayed(CloseEnableClickRunnable(view), delay)
        }
    }

    // Leaves each frame unchanged
    private class BitmapIdentityTransformation : Transformation<Bitmap> {
        /**
         * Returns the input resource unchanged; updateDiskCacheKey adds nothing to the cache key.
         */
        override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
            return resource
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        }
    }

    // Scales the preview so a 375x812 frame fills the placeholder
    private class ViewScaleRunnable(
        private val view: View,
        private val activity: AIDetectorActivity,
    ) : Runnable {
        /**
         * Scales ivPreview, not the placeholder. The scale is 1 + |w·812/375 − h| / h for the fit
         * rect of size w×h. For example, a 375×750 fit rect gives |812 − 750| / 750 ≈ 0.083, so
         * the scale is about 1.083 on both axes.
         */
        override fun run() {
            val fitRect = DialogUtils.calculateFitRect(
                Rect(0, 0, 375, 812),
                Size(view.width, view.height),
            )
            val scale = 1 + abs(1f * fitRect.width() * 812 / 375 - fitRect.height()) / fitRect.height()
            activity.binding.ivPreview.scaleX = scale
            activity.binding.ivPreview.scaleY = scale
        }
    }

    private class ReselectEnableClickRunnable(
        private val view: View,
    ) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    /**
     * Same guard and delay as the close listener, then opens the chooser.
     */
    private class ReselectClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: AIDetectorActivity,
    ) : View.OnClickListener {
        override fun onClick(p0: View) {
            view.isClickable = false
            if (!activity.isProcessing()) {
                Analytics.trackReselect()
                activity.launchPhotoChooser()
            }
            view.postDelayed(ReselectEnableClickRunnable(view), delay)
        }
    }

    private class AvatarEnableClickRunnable(
        private val view: View,
    ) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class AvatarClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: AIDetectorActivity,
    ) : View.OnClickListener {
        override fun onClick(p0: View) {
            view.isClickable = false
            if (!activity.isProcessing()) {
                activity.launchPhotoChooser()
                val value = activity.viewModel.inputPath.value
                // Only a non-null empty path counts as empty; a null path is reported as selected.
                if (value != null && value.isEmpty()) {
                    Analytics.trackAvatarEmpty()
                } else {
                    Analytics.trackAvatarSelected()
                }
            }
            view.postDelayed(AvatarEnableClickRunnable(view), delay)
        }
    }

    private class ActionEnableClickRunnable(
        private val view: View,
    ) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class ActionClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: AIDetectorActivity,
    ) : View.OnClickListener {
        /**
         * No processing check here because startProcessing returns early on its own while a
         * request runs.
         */
        override fun onClick(p0: View) {
            view.isClickable = false
            activity.startProcessing()
            view.postDelayed(ActionEnableClickRunnable(view), delay)
        }
    }
}

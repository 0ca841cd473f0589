/*
 * Shows a work's anime image turned into a looping video. On create it reads an ImageWorkData from
 * the intent, asks the view model for templates and fills a horizontal template list whose first
 * entry becomes the selected model. Each selection change downloads that template, loads its
 * stored materials, resizes the work's original and anime images to the material aspect ratio,
 * writes them to temp files and renders a video on an io thread. The rendered path is kept in
 * mediaPath, played in an ExoPlayer that loops, and written to the album by the save button.
 */
package com.tallerex.kepai.activity.animeimagetovideo

import animevideo.PhotoChangeFaceAdapter
import app.common.Analytics
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animevideo.AnimeImageToVideoActivityPermissionsDispatcher
import animevideo.AnimeImageToVideoViewModel
import com.google.android.exoplayer2.upstream.FileDataSource
import com.tallerex.kepai.activity.BaseActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.MainActivity
import com.tallerex.kepai.database.entity.ImageWorkData
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.KePaiTemplateModel
import databinding.ActivityAnimeImageToVideoBinding
import app.data.database.AppDatabaseHolder as AppDatabase
import app.database.dao.getByTemplateId
import app.storage.FileManager as TempFileManager
import hi.ActivityHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import me.jessyan.autosize.AutoSizeCompat
import render.RenderState
import app.media.BitmapSaver as BitmapFileUtils
import app.media.BitmapSaver as MediaSaver
import work.TemplateRenderer
import work.WorkPaths
import java.util.concurrent.TimeUnit

class AnimeImageToVideoActivity :
    BaseActivity<ActivityAnimeImageToVideoBinding>() {

    companion object {
        /**
         * Intent extra key under which start stores the serializable ImageWorkData and
         * observeViewModel reads it back.
         */
        val EXTRA_DATA_KEY = "key_data"

        fun start(context: Context, imageWorkData: ImageWorkData) {
            Intent(context, AnimeImageToVideoActivity::class.java).run {
                putExtra(EXTRA_DATA_KEY, imageWorkData)
                context.startActivity(this)
            }
        }
    }

    /**
     * Set only from the intent; it is null when the extra is missing or not an ImageWorkData, and
     * then the work paths are built from an empty directory string.
     */
    var imageWorkData: ImageWorkData? = null
        private set
    val viewModel: AnimeImageToVideoViewModel by viewModels()
    private var player: ExoPlayer? = null
    /**
     * Holds the render subscriptions so that onDestroy can clear them.
     */
    private val renderDisposables = CompositeDisposable()
    /**
     * Path of the last rendered video; it stays empty until onDownloadSuccess runs, and
     * saveToAlbum writes whatever this holds.
     */
    var mediaPath = ""

    // 主入口: 初始化后立刻拉取模板列表
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports the activity should finish, no listeners or observers are
        // set up.
        if (shouldFinish()) return
        observeViewModel()

        binding.ivBack.apply {
            setOnClickListener {
                // The button is disabled for 500 ms so repeated taps do not trigger navigation
                // twice; the other buttons use the same pattern.
                isClickable = false
                onBackPressed()
                postDelayed({ isClickable = true }, 500L)
            }
        }

        binding.ivPlay.apply {
            setOnClickListener {
                onPlaceholderClick()
            }
        }

        binding.ivInpaint.apply {
            setOnClickListener {
                isClickable = false
                // From API 33 the save runs directly; below it the dispatcher checks the required
                // permission before calling saveToAlbum.
                if (Build.VERSION.SDK_INT >= 33) {
                    saveToAlbum()
                } else {
                    AnimeImageToVideoActivityPermissionsDispatcher.saveToAlbumWithPermissionCheck(this@AnimeImageToVideoActivity)
                }
                // This reads photoChangeFaceAdapter, which is lateinit. It is not read before
                // the first template list has arrived.
                Analytics.trackEvent(imageWorkData?.name ?: "", if (::photoChangeFaceAdapter.isInitialized) photoChangeFaceAdapter.getSelectedModel()?.pname_chs ?: "" else "")
                postDelayed({ isClickable = true }, 500L)
            }
        }

        binding.ivHome.apply {
            setOnClickListener {
                isClickable = false
                MainActivity.launch(this@AnimeImageToVideoActivity)
                postDelayed({ isClickable = true }, 500L)
            }
        }
    }

    // 释放 Player
    override fun onDestroy() {
        super.onDestroy()
        // Disposing pending renders keeps their callbacks from touching the destroyed views or
        // player.
        renderDisposables.clear()
        player?.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets the dispatcher continue a permission-checked save once the
        // user answers.
        AnimeImageToVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun createBinding(): ActivityAnimeImageToVideoBinding {
        return ActivityAnimeImageToVideoBinding.inflate(layoutInflater)
    }

    // 观察 ViewModel
    fun observeViewModel() {
        // Must be read before loadTemplates, because template processing builds its paths from
        // this work's directory.
        imageWorkData =
            intent.getSerializableExtra(EXTRA_DATA_KEY) as? ImageWorkData

        viewModel.loadTemplates()

        // Each new template list rebuilds the adapter, and each selection change starts a new
        // render.
        viewModel.templates.observe(this) { models ->
            onTemplatesLoaded(models)
        }

        viewModel.selectedModel.observe(this) { model ->
            onSelectedModelChanged(model)
        }
    }

    // 模板列表刷新
    private fun onTemplatesLoaded(models: List<KePaiTemplateModel>) {
        setupPhotoAdapter(models)
        // An empty list leaves the selection unchanged; otherwise the first template is selected,
        // which through the selectedModel observer starts a render.
        models.getOrNull(0)?.let {
            viewModel.selectedModel.value = it
        }
    }

    // 选中换脸模板
    private fun onSelectedModelChanged(model: KePaiTemplateModel) {
        // The adapter is built in onTemplatesLoaded, and the selections this class sets are made
        // only after that call.
        photoChangeFaceAdapter.selectModel(model)
        photoChangeFaceAdapter.notifyDataSetChanged()
        processTemplate(model)
    }

    fun processTemplate(templateModel: KePaiTemplateModel) {
        // Loading stays visible until the version failure, success, error or completion path
        // dismisses it.
        showLoading()
        templateModel.downloadTemplate { model, version ->
            checkVersionAndDownload(templateModel, model, version)
        }
    }

    // 版本检查 + 加载新模板资源
    private fun checkVersionAndDownload(
        templateModel: KePaiTemplateModel,
        model: KePaiTemplateModel?,
        version: Int
    ) {
        // A null model from downloadTemplate counts as a failed version check: a toast is shown
        // and no render starts.
        if (model == null) {
            ActivityHelper.showToast(CommonApplication.getContext().getString(R.string.template_version_check_failed))
            dismissLoading()
            return
        }
        val originPath = WorkPaths.originImagePath(imageWorkData?.workDir ?: "")
        val animePath = WorkPaths.animeImagePath(imageWorkData?.workDir ?: "")
        // Only the first emission of the materials query is used; if none arrives within 3 seconds
        // the timeout error goes to onDownloadError.
        AppDatabase.getInstance()
            .templateMaterialsDao()
            .getByTemplateId(templateModel.id.toString())
            .take(1)
            .timeout(3, TimeUnit.SECONDS)
            .flatMap { templateMaterials: TemplateMaterials? ->
                processMaterials(
                    animePath,
                    originPath,
                    templateModel,
                    templateMaterials!!
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { path -> onDownloadSuccess(path) },
                { error -> onDownloadError(templateModel, error) },
                { onDownloadCancel() }
            ).let { renderDisposables.add(it) }
    }

    // 按模板比例处理两张图片并写入素材输入路径，再生成视频
    private fun processMaterials(
        animePath: String,
        originPath: String,
        model: KePaiTemplateModel,
        templateMaterials: TemplateMaterials
    ): ObservableSource<String> {
        // The first material with preProcessMode 2 supplies the aspect ratio; if there is none,
        // width and height both default to 1, giving a 1:1 ratio.
        val aspectWidth = templateMaterials.materials
            ?.firstOrNull { it.preProcessMode == 2 }
            ?.aspectWidth ?: 1
        val aspectHeight = templateMaterials.materials
            ?.firstOrNull { it.preProcessMode == 2 }
            ?.aspectHeight ?: 1
        val animeBitmap = BitmapFileUtils.decode(animePath)
        val originBitmap = BitmapFileUtils.decode(originPath)
        val ratioAnimeBitmap =
            ActivityHelper.resizeBitmap(aspectWidth, aspectHeight, animeBitmap)
        val ratioOriginBitmap =
            ActivityHelper.resizeBitmap(aspectWidth, aspectHeight, originBitmap)
        val animeFinal = TempFileManager.createTempFile()
        val originFinal = TempFileManager.createTempFile()
        BitmapFileUtils.save(ratioAnimeBitmap, animeFinal.absoluteFile)
        BitmapFileUtils.save(ratioOriginBitmap, originFinal.absoluteFile)
        // That same material receives the resized anime image and the first other material
        // receives the resized original; any further materials keep their input paths.
        templateMaterials.materials?.firstOrNull { it.preProcessMode == 2 }
            ?.inputPath = animeFinal.absolutePath
        templateMaterials.materials?.firstOrNull { it.preProcessMode != 2 }
            ?.inputPath = originFinal.absolutePath
        // 状态为 1 时每 5 秒再检查一次
        while (RenderState.current() == 1) {
            Thread.sleep(5000)
        }
        // The path emitted by this source becomes the video played in onDownloadSuccess.
        return TemplateRenderer.render(templateMaterials, model)
    }

    private fun onDownloadSuccess(path: String) {
        mediaPath = path
        playVideo(path)
        dismissLoading()
    }

    private fun onDownloadError(
        templateModel: KePaiTemplateModel,
        error: Throwable?
    ) {
        // Passes the template to the temp-file cleanup and hides loading; no error message is
        // shown.
        TempFileManager.cleanup(templateModel)
        dismissLoading()
    }

    private fun onDownloadCancel() {
        dismissLoading()
    }

    fun saveToAlbum() {
        showLoading()
        // The Boolean from the saver arrives on the main thread in handleSaveResult; an exception
        // goes to onSaveError instead.
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            writeAnimeFile(emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { success -> handleSaveResult(success) },
                { error -> onSaveError(error) },
                { onSaveComplete() }
            )
    }

    private fun handleSaveResult(success: Boolean) {
        dismissLoading()
        if (success) {
            ActivityHelper.showToast(getString(R.string.save_to_album_sucess))
            // The callback hides the loading view only when it reports code 5.
            ActivityHelper.showWithCallback(this) { code ->
                if (code == 5) {
                    ActivityHelper.hideLoading(this)
                }
            }
        } else {
            ActivityHelper.showToast(getString(R.string.save_to_album_failed))
        }
    }

    private fun onSaveComplete() {
    }

    private fun onSaveError(error: Throwable) {
        dismissLoading()
        ActivityHelper.showToast(getString(R.string.save_to_album_failed))
    }

    @Throws(Exception::class)
    private fun writeAnimeFile(emitter: ObservableEmitter<Boolean>) {
        // Emits exactly one result and never completes, so onSaveComplete is not reached; an
        // exception thrown here is routed by Observable.create to onSaveError.
        emitter.onNext(MediaSaver.saveToAlbum(this, mediaPath))
    }

    private fun playVideo(url: String) {
        // Any earlier player is stopped and released first so that only one player is bound to the
        // view; errors during release are ignored.
        player?.let {
            try {
                it.stop()
                it.release()
            } catch (_: Exception) {
            }
        }
        player = ExoPlayer.Builder(this)
            .build()
            .apply {
                playWhenReady = true
            }
        // FileDataSource reads local files, so the rendered path must point to a file on the
        // device.
        val dataSourceFactory = FileDataSource.Factory()
        val videoSource: MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        player?.setMediaSource(videoSource)
        player?.prepare()
        binding.playerView.player = player
        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The play overlay appears whenever playback is not running, such as on pause,
                // buffering or end, and hides while playing.
                if (!isPlaying) {
                    binding.ivPlay.visibility = View.VISIBLE
                } else {
                    binding.ivPlay.visibility = View.INVISIBLE
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Seeking to 0 and resuming at the end makes the video loop.
                if (playbackState == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = true
                }
            }
        })
    }

    private fun onPlaceholderClick() {
    }

    private lateinit var photoChangeFaceAdapter: PhotoChangeFaceAdapter

    /**
     * Runs on every template list: a new adapter replaces the old one, and item taps write to
     * selectedModel, which starts a re-render through onSelectedModelChanged.
     */
    fun setupPhotoAdapter(datas: List<KePaiTemplateModel>) {
        photoChangeFaceAdapter = PhotoChangeFaceAdapter(datas, false)

        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val recyclerView = binding.recyclerView
        photoChangeFaceAdapter.setOnItemClickListener { model: KePaiTemplateModel ->
            viewModel.selectedModel.value = model
        }
        recyclerView.adapter = photoChangeFaceAdapter
    }

    /**
     * On the main thread the density is adapted to the 778 design size before returning; on other
     * threads the base class's default resources are returned without adapting.
     */
    override fun getResources(): Resources {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth)
        }
        return super.getDefaultResources()
    }

    /**
     * Design size of 778, the same value getResources passes to AutoSizeCompat.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }
}

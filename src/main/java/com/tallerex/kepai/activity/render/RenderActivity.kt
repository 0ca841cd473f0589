/*
 * Runs the template editing screen. It turns each template material into an editable slot
 * (RenderInfo), lists the slots, and plays the preview on a GLSurfaceView driven by the
 * VideoExporter engine. refreshInput acts on whichever slot renderInfo points to: it focuses the
 * text box, opens a media picker, or opens AdjustEventActivity. onActivityResult then writes the
 * returned paths, crop data or action words into that same slot. Changes reach the preview through
 * tasks queued on the engine's pendingTasks, never by direct calls. start() hands the materials
 * over through the static pendingMaterials, which onCreate reads and onDestroy clears only when
 * the activity is finishing.
 */
package com.tallerex.kepai.activity.render

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.FileUtils
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import app.base.BaseBindingActivity
import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity
import com.tallerex.kepai.activity.crop.CropImageActivity
import app.ui.musicedit.render.MaterialAdapter
import unnamed.RenderScrollLambda
import app.ui.musicedit.MusicFragment
import com.tallerex.kepai.database.entity.TemplateMaterials
import app.databinding.EditorBinding2
import app.video.export.VideoExporter
import com.tallerex.kepai.models.ActionModel
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.MusicFile
import com.tallerex.kepai.models.RenderInfo
import com.tallerex.kepai.models.RenderType
import app.storage.FileManager
import app.media.MediaUtils
import com.tallerex.kepai.utils.isVideoMimeType
import com.tallerex.kepai.utils.view.FocusRunnable
import app.media.popup.RenderPopupWindow
import app.render.actions.ActivityFinishClickListener
import app.render.actions.AdjustVideoCardRunnable
import app.render.actions.ApplyRenderListRunnable
import app.render.actions.BackClickListener
import app.render.actions.CropClickListener
import app.render.actions.EmptyRunnable
import app.render.actions.ErrorRecoveryConsumer
import app.render.actions.ExportAudioClickListener
import app.render.actions.ExtractAudioFunction
import app.render.actions.FinishClickListener
import app.render.actions.IgnoreBooleanConsumer
import app.render.actions.InvalidFileConsumer
import app.render.actions.InvalidFileConsumer2
import app.render.actions.MusicLoadedConsumer
import app.render.actions.NoOpRunnable
import app.render.actions.OpenMusicPickerClickListener
import app.render.actions.PickerClickListener
import app.render.actions.ProgressVolumeConsumer
import app.render.actions.RenderActionRunnable
import app.render.actions.RenderInitConsumer
import app.render.actions.RenderProgressCallback
import app.render.actions.ScreenTouchListener
import app.render.actions.SeekRangeConsumer
import app.render.actions.ShowFragmentClickListener
import app.render.actions.StartGarlaNoRunnable
import app.render.actions.StopClickListener
import app.render.actions.StorySaveClickListener
import app.render.actions.TemplateEditViewModel
import app.render.actions.ToggleSelectClickListener
import app.render.actions.VideoCheckSubscriber
import app.render.actions.VideoFileChecker
import app.render.actions.VideoLoadedConsumer
import app.render.actions.VideoPathSubscriber
import app.video.engine.audio.MusicList
import app.view.util.CommonUtilsKt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.compress.OnCompressListener
import com.luck.picture.lib.entity.LocalMedia

/**
 * 视频渲染页
 */
class RenderActivity : BaseBindingActivity<EditorBinding2>() {

    /**
     * Carries templateMaterials and renderInfos, which onCreate fills. It also carries
     * bgMusicPath, progress and trimRange, which onCreate only observes.
     */
    val viewModel: TemplateEditViewModel by viewModels()
    val musicFragment by lazy { MusicFragment() }
    /**
     * The resolver reads viewModel only when the engine calls it, so building the exporter while
     * the activity is being constructed does not touch the view model.
     */
    @JvmField
    val renderer = VideoExporter().apply {
        // The engine asks for each render key's speed-change config through this resolver; a key
        // with no matching RenderInfo gets "{}".
        pathResolver = { key ->
            val material = viewModel.templateMaterials.value?.materials?.firstOrNull { it.renderMapKey == key }
            TemplateEditViewModel.buildAdjustSpeedJson(viewModel.renderInfos, key)
        }
    }
    @JvmField
    val scale = 1.0f
    /**
     * Built on first use. onCreate attaches its listener, and onDestroy detaches it and dismisses
     * the window.
     */
    val progressDialog by lazy {
        RenderPopupWindow(this)
    }
    /**
     * Set once in onCreate from the template. When true, the music tab (cslMusic) is hidden.
     */
    var canShoot = false
    /**
     * The slot being edited. Every result branch writes through ?., so when this is null the
     * picked path, crop data or action words are dropped without error.
     */
    @JvmField
    var renderInfo: RenderInfo? = null

    fun addRenderListener() {
        // Queues the task on the engine rather than running it here. refreshRenderInfos relies on
        // this task being queued before ApplyRenderListRunnable.
        renderer.getEngine().pendingTasks.add(RenderActionRunnable(this))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 188 is the code that every branch of openMediaPicker launches with, so the item can
            // be a video or an image. Only resultList[0] is read, since the pickers allow exactly
            // one item.
            if (requestCode == 188) {
                val resultList = PictureSelector.obtainMultipleResult(data)
                val mimeType = resultList[0].mimeType
                if (mimeType.isVideoMimeType()) {
                    // The copy always gets an .mp4 name in the cache root, whatever container the
                    // picked video had.
                    val fileName = "temp_${System.currentTimeMillis()}.mp4"
                    val dstPath = FileManager.getCacheRoot() + "/" + fileName
                    FileUtils.createOrExistsFile(dstPath)
                    showLoading()
                    // VideoCheckSubscriber runs on the io scheduler and its callbacks run on the
                    // main thread. onNext values are ignored, an error goes to
                    // InvalidFileConsumer, and only completion starts StartGarlaNoRunnable with
                    // dstPath.
                    Observable.create(VideoCheckSubscriber(resultList, dstPath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            IgnoreBooleanConsumer.instance,
                            InvalidFileConsumer(this),
                            StartGarlaNoRunnable(this, dstPath),
                            Functions.emptyConsumer()
                        )
                } else {
                    // Takes the mime subtype as the file extension, for example "image/jpeg"
                    // becomes "jpeg" and the output is named "<millis>.jpeg".
                    val extension = resultList[0].mimeType.split("/").last()
                    showLoading()
                    val builder = Luban.with(this)
                    val media = resultList[0]
                    // Clears any earlier cut, compress and Android Q copy state on the picked
                    // item, so Luban works from the original file and not from a stale derived
                    // path.
                    media.isCut = false
                    media.cutPath = null
                    media.compressPath = null
                    media.isCompressed = false
                    media.androidQToPath = null
                    builder.loadMediaData(arrayListOf(media))
                    // These are the Luban settings: ignore threshold 100, quality 90, output in
                    // the cache root under the new name. The result arrives only through the
                    // listener below.
                    builder.ignoreBy(100)
                    builder.setFocusAlpha(false)
                    builder.setCompressQuality(90)
                    builder.setTargetDir(FileManager.getCacheRoot())
                    builder.isCamera(true)
                    builder.setNewCompressFileName("${System.currentTimeMillis()}.$extension")
                    builder.setCompressListener(object : OnCompressListener {
                        override fun onError(e: Throwable) {
                            // On failure the slot is left untouched; only the loading indicator is
                            // removed.
                            hideLoading()
                        }

                        override fun onSuccess(list: List<LocalMedia>) {
                            hideLoading()
                            // If the compressed path is missing, the slot and the list stay
                            // unchanged.
                            if (list[0].compressPath != null) {
                                renderInfo?.story = list[0].compressPath
                                renderInfo?.storyIsVideo = false
                                renderInfo?.originStoryPath = list[0].compressPath
                                // An empty matrix means no earlier crop transform is passed to the
                                // crop screen, so cropping starts fresh on the new image.
                                renderInfo?.imageMatrix = FloatArray(0)
                                // The crop aspect ratio is the slot's width/height, for example 9
                                // and 16 give 0.5625. A missing width or height counts as 1.
                                CropImageActivity.start(
                                    this@RenderActivity,
                                    renderInfo?.originStoryPath ?: "",
                                    (renderInfo?.width?.toFloat() ?: 1f) / (renderInfo?.height?.toFloat() ?: 1f),
                                    renderInfo?.imageMatrix ?: FloatArray(0)
                                )
                                binding.rvMaterials.adapter?.notifyDataSetChanged()
                            }
                        }

                        override fun onStart() {}
                    })
                    builder.launch()
                }
            } else if (requestCode == 10001) {
                if (null != data) {
                    // Reads uCrop's output URI key. Its path replaces the story, while
                    // originStoryPath keeps the uncropped source when originPath is sent.
                    val resultUri = data.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                    resultUri?.let {
                        renderInfo?.story = it.path ?: ""
                    }
                }
                data?.getFloatArrayExtra("image_matrix")?.let {
                    renderInfo?.imageMatrix = it
                }
                data?.getStringExtra("originPath")?.let {
                    renderInfo?.originStoryPath = it
                }
                // Each field is applied only when its extra is present. The engine is then
                // refreshed and the list redrawn.
                refreshRenderInfos()
                binding.rvMaterials.adapter?.notifyDataSetChanged()
            } else if (requestCode == 10002) {
                data?.getParcelableExtra<Rect>("rect")?.let {
                    renderInfo?.videoCropRect = it
                }
                data?.getStringExtra("cutPath")?.let {
                    renderInfo?.story = it
                }
                // getIntExtra always returns a value, so these let blocks skip only when data is
                // null. A result without "audio" sets audioValue to 100, and one without
                // "start_ms" sets originStarMs to 0.
                data?.getIntExtra("audio", 100)?.let {
                    renderInfo?.audioValue = it
                }
                data?.getStringExtra("video_info")?.let {
                    renderInfo?.videoInfo = it
                }
                data?.getIntExtra("start_ms", 0)?.let {
                    renderInfo?.originStarMs = it
                }
                refreshRenderInfos()
                binding.rvMaterials.adapter?.notifyDataSetChanged()
            } else if (requestCode == 100010) {
                val resultList = PictureSelector.obtainMultipleResult(data)
                // The picked item's duration is read before the copy and handed to
                // VideoLoadedConsumer. A non-video pick in this branch is ignored and shows no
                // loading.
                val duration = resultList[0].duration
                val mimeType = resultList[0].mimeType
                if (mimeType.isVideoMimeType()) {
                    val extension = resultList[0].mimeType.split("/").last()
                    val dstPath = FileManager.getTempFilePath("temp_${System.currentTimeMillis()}.$extension")
                    FileUtils.createOrExistsFile(dstPath)
                    showLoading()
                    // Copies the video to dstPath, then ExtractAudioFunction maps it on the io
                    // thread. The loaded result reaches VideoLoadedConsumer and failures reach
                    // InvalidFileConsumer2.
                    Observable.create(VideoPathSubscriber(resultList, dstPath)).map(ExtractAudioFunction(dstPath)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            VideoLoadedConsumer(this, duration),
                            InvalidFileConsumer2(this),
                            EmptyRunnable.instance,
                            Functions.emptyConsumer()
                        )
                }
            } else if (requestCode == 10003) {
                val musicFile = data?.getParcelableExtra<MusicFile>("musicPath")
                musicFile?.let {
                    // The temp copy keeps the music file's extension, taken after the last dot of
                    // its name, for example "song.mp3" gives "temp_<millis>.mp3".
                    val dstPath = FileManager.getTempFilePath("temp_${System.currentTimeMillis()}.${it.name?.split(".")?.last()}")
                    FileUtils.createOrExistsFile(dstPath)
                    showLoading()
                    Observable.create(VideoFileChecker(it, dstPath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MusicLoadedConsumer(this, it), ErrorRecoveryConsumer(this), NoOpRunnable.instance, Functions.emptyConsumer())
                }
            } else if (requestCode == 20002) {
                // 20002 is the code refreshInput uses for AdjustEventActivity. The returned list
                // replaces the slot's working action words only when present, and the engine is
                // refreshed either way.
                val adjustSpeedModelList = data?.getParcelableArrayListExtra<ActionModel>("key_action_word")
                if (adjustSpeedModelList != null) {
                    renderInfo?.adjustSpeedModel = adjustSpeedModelList
                }
                refreshRenderInfos()
            }
        }
    }

    fun hideOperatePanel() {
        binding.musicSelect.bgAnimate.animate().alpha(0f)
        // Fades the backdrop out and slides the sheet down by its own height.
        // MusicSelectHideAction runs only after the slide finishes.
        binding.musicSelect.bottomSheet.animate().translationY(binding.musicSelect.bottomSheet.height.toFloat())
            .withEndAction(MusicSelectHideAction(this))
    }

    // 弹出录制/选择页
    fun openMediaPicker(width: Int, height: Int, pickType: Int) {
        // refreshInput passes 0 for VIDEO slots, 1 for IMAGE slots and 2 for VIDEO_OR_IMAGE slots.
        // Any other value opens nothing. All three pickers select exactly one item and answer
        // under 188.
        when (pickType) {
            0 -> {
                val model = PictureSelectionModel(PictureSelector.create(this), 2)
                model.imageEngine(MediaUtils.getImageEngine())
                model.maxSelectNum(1)
                model.minSelectNum(1)
                model.imageSpanCount(4)
                model.selectionMode(1)
                model.isPreviewImage(true)
                model.isPreviewVideo(false)
                model.isEnablePreviewAudio(false)
                model.isCamera(true)
                model.isZoomAnim(true)
                model.isCompress(false)
                model.isGif(false)
                model.compressQuality(90)
                model.forResult(188)
            }

            1 -> {
                val model = PictureSelectionModel(PictureSelector.create(this), 1)
                model.imageEngine(MediaUtils.getImageEngine())
                model.maxSelectNum(1)
                model.minSelectNum(1)
                model.imageSpanCount(4)
                model.selectionMode(1)
                model.isPreviewImage(true)
                model.isPreviewVideo(false)
                model.isCamera(true)
                model.isZoomAnim(true)
                // Only this IMAGE picker enables the picker's own compression. The image branch of
                // the 188 handler still recompresses through Luban.
                model.isCompress(true)
                model.minimumCompressSize(100)
                model.isGif(false)
                model.compressQuality(90)
                model.forResult(188)
            }

            2 -> {
                val model = PictureSelectionModel(PictureSelector.create(this), 0)
                model.imageEngine(MediaUtils.getImageEngine())
                model.maxSelectNum(1)
                model.minSelectNum(1)
                model.imageSpanCount(4)
                model.selectionMode(1)
                model.isPreviewImage(true)
                model.isPreviewVideo(false)
                model.isEnablePreviewAudio(false)
                model.isCamera(true)
                model.isZoomAnim(true)
                model.isCompress(false)
                model.isGif(false)
                model.compressQuality(90)
                model.forResult(188)
            }
        }
    }

    override fun onBackPressed() {
        val exitNow = getString(R.string.exit_now)
        val cancel = getString(R.string.cancel)
        val confirm = getString(R.string.confirm)
        // Back never leaves directly. It shows a confirm dialog where one action does nothing and
        // the other calls finish().
        CommonUtilsKt.`showTwoActionDialog$default`(this, exitNow, cancel, confirm, {}, { finish() }, false, 64)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress listener and template are set first, because canShoot below reads
        // renderer.template.
        renderer.apply {
            listener = RenderProgressCallback(this@RenderActivity)
            setTemplate(intent.getSerializableExtra("key_template") as? KePaiTemplateModel)
        }
        // canShoot is false only when not_shot is exactly 1. A null template or any other value
        // allows shooting.
        canShoot = renderer.template?.not_shot != 1
        // Reads the materials stored by start(). This works only if start() set them before
        // launching and no finishing onDestroy has cleared them.
        viewModel.templateMaterials.value = pendingMaterials
        // 根据素材的输入类型生成 renderInfo 列表
        val infos = ArrayList<RenderInfo>()
        viewModel.templateMaterials.value?.materials?.let { materials ->
            for (material in materials) {
                // Material input types map to slot types: 0 text, 1 image, 2 video, 100 video or
                // image, 1000 recorded video. Any other type produces no slot, so it never appears
                // in the list.
                when (material.userInputType) {
                    0 -> infos.add(
                        RenderInfo(
                            material.renderMapKey, material.englishPlaceholder, RenderType.TEXT.value,
                            material.inputPath, maxLine = material.maxLine, maxSize = material.maxSize
                        )
                    )

                    // Image slots carry the aspect size, adjustment and cutout flags and the bg/qj
                    // paths, but no time or volume key.
                    1 -> infos.add(
                        RenderInfo(
                            material.renderMapKey, "Image", RenderType.IMAGE.value, material.inputPath,
                            width = material.aspectWidth, height = material.aspectHeight,
                            isPositionAdjustment = material.isPositionAdjustment, isCutout = material.isCutout,
                            bgPath = material.bgPath, qjPath = material.qjPath
                        )
                    )

                    2 -> infos.add(
                        RenderInfo(
                            material.renderMapKey, "Video/Image", RenderType.VIDEO.value, material.inputPath,
                            time = material.duration.toDouble(), width = material.aspectWidth,
                            height = material.aspectHeight, volumeMapKey = material.volumeMapKey
                        )
                    )

                    100 -> infos.add(
                        RenderInfo(
                            material.renderMapKey, "Video/Image", RenderType.VIDEO_OR_IMAGE.value,
                            material.inputPath, time = material.duration.toDouble(),
                            width = material.aspectWidth, height = material.aspectHeight,
                            volumeMapKey = material.volumeMapKey
                        )
                    )

                    // Recorded-video slots also get action words, built from the Takenword entries
                    // as start/end pairs placed at fractions of the clip duration.
                    1000 -> {
                        val info = RenderInfo(
                            material.renderMapKey, "Video/Image", RenderType.RECORD_VIDEO.value,
                            material.inputPath, time = material.duration.toDouble(),
                            width = material.aspectWidth, height = material.aspectHeight,
                            volumeMapKey = material.volumeMapKey
                        )
                        val duration = material.duration
                        val moreInfo = viewModel.templateMaterials.value?.moreInfo
                        var actionModels = ArrayList<ActionModel>()
                        // Without Takenword entries the slot starts with an empty action list.
                        if ((moreInfo?.Takenword?.size ?: 0) != 0 && moreInfo != null) {
                            moreInfo.Takenword?.let { takenword ->
                                for ((_, takenWord) in takenword) {
                                    // Any exception while building a word's pair skips that word,
                                    // and the loop continues with the next one.
                                    try {
                                        val textInternational = takenWord.getTextInternational()
                                        val startSuffix = CommonApplication.getAppContext().getString(R.string.taken_start)
                                        val endSuffix = CommonApplication.getAppContext().getString(R.string.taken_end)
                                        // For example, with duration 10, showTime 2 and timeLenght
                                        // 3 the start is 2/10 = 0.2 and the end is 3/10 + 0.2 =
                                        // 0.5.
                                        val startFraction = takenWord.showTime.toFloat() / duration
                                        val endFraction = takenWord.timeLenght.toFloat() / duration + startFraction
                                        actionModels.add(ActionModel(textInternational + startSuffix, startFraction))
                                        actionModels.add(ActionModel(textInternational + endSuffix, endFraction))
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                            // 去掉与前一个间隔不超过 0.2 秒的动作词，并去掉紧贴开头的第一个
                            val filtered = ArrayList<ActionModel>()
                            var previous: ActionModel? = null
                            // Each word is compared with the last kept word, not the last seen
                            // one. With duration 10 the threshold is 0.02, so 0.2, 0.5, 0.51 keeps
                            // 0.2 and 0.5. A word earlier than the last kept one gives a negative
                            // gap and is also dropped.
                            for (model in actionModels) {
                                if (previous == null || model.timeFraction - previous.timeFraction > 0.2 / duration) {
                                    filtered.add(model)
                                    previous = model
                                }
                            }
                            // With duration 10 a first word at fraction 0.01 or below is removed.
                            if (filtered.getOrNull(0)?.let { it.timeFraction <= 0.1f / duration } == true) {
                                filtered.removeAt(0)
                            }
                            actionModels = filtered
                        }
                        // The working list gets new ActionModel copies, so edits returned under
                        // 20002 replace adjustSpeedModel while defaultAdjustSpeedModel keeps the
                        // filtered originals.
                        info.defaultAdjustSpeedModel = actionModels
                        for (model in info.defaultAdjustSpeedModel) {
                            info.adjustSpeedModel.add(ActionModel(model.actionWord, model.timeFraction))
                        }
                        infos.add(info)
                    }

                    else -> {
                    }
                }
            }
        }
        viewModel.renderInfos = infos
        // Posted to the root view's queue, so it runs after onCreate returns and the layout has
        // been set up.
        binding.root.post(AdjustVideoCardRunnable(this))
        viewModel.bgMusicPath.observe(this, RenderInitConsumer(this))
        viewModel.progress.observe(this, ProgressVolumeConsumer.INSTANCE)
        viewModel.trimRange.observe(this, SeekRangeConsumer.instance)

        binding.apply {
            cslMusic.visibility = if (canShoot) View.GONE else View.VISIBLE
            ivVideoControl.isSelected = true
            ivVideoControlLarger.visibility = View.VISIBLE
            setMaterialTabSelected(true)
            // The GLES 2 context version must be set before setRenderer. Continuous mode makes the
            // engine draw every frame, not only on request.
            video.setEGLContextClientVersion(2)
            video.setRenderer(renderer.getEngine())
            video.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            // Items come from viewModel.renderInfos. The result handlers edit a RenderInfo in
            // place and then call notifyDataSetChanged on this adapter.
            rvMaterials.adapter = MaterialAdapter().apply {
                items = viewModel.renderInfos
                notifyDataSetChanged()
                // A plain click centres the row and opens the picker only for an empty slot. A repeat
                // tap on a filled slot shows the Adjust/Replace tooltip over the row.
                onItemClick = RenderScrollLambda(1, this@RenderActivity) as (Int) -> Unit
                onSelectionChanged = RenderScrollLambda(0, this@RenderActivity) as (Int) -> Unit
            }
            // Shows the renderer's total duration as of onCreate. Nothing else in this class
            // updates it.
            tvDuration.text = CommonUtilsKt.formatDuration(renderer.totalDurationMs)

            ivVideoControl.setOnClickListener(ToggleSelectClickListener(ivVideoControl, 500L, this@RenderActivity))
            ivVideoControlLarger.setOnClickListener(
                StopClickListener(ivVideoControlLarger, 500L, this@RenderActivity)
            )
            llAdjust1.setOnClickListener(CropClickListener(this@RenderActivity))
            llReplace1.setOnClickListener(ReplaceClickListener(this@RenderActivity))
            cslMaterial.setOnClickListener(MaterialTabClickListener(this@RenderActivity))
            cslMusic.setOnClickListener(ShowFragmentClickListener(this@RenderActivity))
            rvMaterials.setOnTouchListener(ScreenTouchListener(this@RenderActivity))
            editTextLayout.done.setOnClickListener(StorySaveClickListener(this@RenderActivity))
            ivDone.setOnClickListener(ExportAudioClickListener(ivDone, 500L, this@RenderActivity))
            musicSelect.cancel.setOnClickListener(ActivityFinishClickListener(this@RenderActivity))
            musicSelect.tvFromMusicLib.setOnClickListener(OpenMusicPickerClickListener(this@RenderActivity))
            musicSelect.tvFromVideo.setOnClickListener(PickerClickListener(this@RenderActivity))
            musicSelect.root.setOnClickListener(FinishClickListener(this@RenderActivity))
            ivBack.setOnClickListener(BackClickListener(this@RenderActivity))
        }
        progressDialog.listener = ProgressDialogListener(this)
        // The render start is posted last, after the GL view, adapter, listeners and dialog
        // listener are in place.
        binding.root.post(StartRenderRunnable(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the music list on every destroy, configuration change included.
        MusicList.release()
        progressDialog.listener = null
        progressDialog.dismiss()
        // pendingMaterials survives a recreation that is not a finish, so the next onCreate can
        // rebuild its slots from it.
        if (isFinishing) {
            pendingMaterials = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Queues the render listener task each time the screen pauses.
        addRenderListener()
    }

    fun refreshRenderInfos() {
        showLoading()
        // Two tasks are queued in order: the listener task, then ApplyRenderListRunnable with the
        // current slots.
        viewModel.renderInfos?.let { renderInfos ->
            addRenderListener()
            renderer.getEngine().pendingTasks.add(ApplyRenderListRunnable(this, renderInfos))
        }
    }

    fun resetTooltipSize() {
        // Resets both translations only in the callback passed to hideWithAnimation.
        CommonUtilsKt.hideWithAnimation(binding.cslTooltipSize1) {
            binding.cslTooltipSize1.translationX = 0f
            binding.rvMaterials.translationX = 0f
        }
    }

    fun setMaterialTabSelected(selected: Boolean) {
        binding.ivMaterial.isSelected = selected
        binding.tvMaterial.isSelected = selected
    }

    fun setMusicTabSelected(selected: Boolean) {
        binding.ivMusic.isSelected = selected
        binding.tvMusic.isSelected = selected
    }

    override fun createBinding() = EditorBinding2.inflate(layoutInflater)

    @Suppress("DEPRECATION")
    fun refreshInput(isShow: Boolean) {
        renderInfo?.let {
            when {
                // Puts the current text into the field and makes it focusable. FocusRunnable runs
                // 100 ms later on the field.
                it.type == RenderType.TEXT.value -> {
                    binding.editTextLayout.inputText.setText(renderInfo?.story ?: "")
                    binding.editTextLayout.inputText.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        postDelayed(FocusRunnable(this), 100)
                    }
                }

                it.type == RenderType.VIDEO.value -> {
                    if (it.story.isNullOrEmpty() || isShow) {
                        openMediaPicker(it.width, it.height, 0)
                    }
                }

                it.type == RenderType.IMAGE.value -> {
                    if (it.story.isNullOrEmpty() || isShow) {
                        openMediaPicker(it.width, it.height, 1)
                    }
                }

                it.type == RenderType.VIDEO_OR_IMAGE.value -> {
                    if (it.story.isNullOrEmpty() || isShow) {
                        openMediaPicker(it.width, it.height, 2)
                    }
                }

                // Recorded-video slots always open AdjustEventActivity, whatever isShow is. It
                // gets the video path ("" when absent) and a fresh list of the working action
                // words, and answers under 20002.
                it.type == RenderType.RECORD_VIDEO.value -> {
                    val videoPath = renderInfo?.story ?: ""
                    val adjustSpeedModel = it.adjustSpeedModel
                    val intent = Intent(this, AdjustEventActivity::class.java).apply {
                        putExtra("key_video_path", videoPath)
                        putParcelableArrayListExtra("key_action_word", ArrayList(adjustSpeedModel))
                    }
                    startActivityForResult(intent, 20002)
                }
            }
        }
    }

    companion object {
        @JvmField
        var pendingMaterials: TemplateMaterials? = null

        @JvmStatic
        fun start(context: Context, template: KePaiTemplateModel, materials: TemplateMaterials) {
            val intent = Intent()
            intent.setClass(context, RenderActivity::class.java)
            intent.putExtra("key_template", template)
            // Set before startActivity, so the new activity's onCreate can find the materials.
            pendingMaterials = materials
            context.startActivity(intent)
        }

        /** collections: the request code under which the text input screen answers (InputTextActivity.newInstance). */
        @JvmStatic
        fun getRequestCode(): Int = 10004

        /** The picker's result key of the picked media (the anime style screen reads it under this name). */
        @JvmStatic
        fun getMediaListKey() = "extra_result_media"
    }
}

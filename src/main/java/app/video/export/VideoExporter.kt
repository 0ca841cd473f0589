/*
 * Turns a template plus user media into a rendering job for VideoRenderer, and when mode is 1
 * finishes the export by muxing encoded audio. setTemplate must run before startRender, because it
 * stores the template and derives the frame timing that startRender, onStatus and muxAudio read.
 * startRender builds a SceneConfig (scene list, optional background music, user media map),
 * serializes it with Gson and queues an InitRenderTask on the paused engine. The native engine
 * then calls EngineCallBack for scene JSON, path rewriting, per-frame status and events, and these
 * are forwarded to listener. At render end in mode 1, the audio is muxed on a background thread.
 */
package app.video.export

import android.os.Build
import app.data.database.AppDatabaseHolder
import app.storage.FileManager
import app.prefs.SharedPrefsStore
import app.prefs.isVip2
import app.template.TemplateStorage
import app.video.render.InitRenderTask
import app.video.render.VideoRenderer
import app.video.engine.audio.MusicList
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvarex.video.decode.MediaCodecDecode
import com.ralvarex.video.nativejni.VideoNative
import com.tallerex.kepai.models.BgMusicInfo
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.RenderInfo
import com.tallerex.kepai.models.RenderType
import com.tallerex.kepai.models.SceneConfig
import com.tallerex.kepai.models.SceneUnit
import java.io.File
import kotlin.concurrent.thread
import me.jessyan.autosize.utils.AutoSizeLog

/**
 * Drives [VideoRenderer] to render a template and, in export mode, muxes the encoded audio
 * with the rendered video into [tempOutputPath].
 */
class VideoExporter {
    
    @JvmField
    var engine: VideoRenderer? = null
    /**
     * Set by setTemplate to (1000 / frame_rate) * 1000 using integer division, so 25 fps gives
     * 40000 and 30 fps gives 33000.
     */
    var frameDurationMs: Int = 0
    var listener: RenderListener? = null
    var currentTimeMs: Long = 0L
    /**
     * Equals total_frames * frameDurationMs / 1000; for 250 frames at 25 fps that is 250 * 40000 /
     * 1000 = 10000.
     */
    var totalDurationMs: Int = 0
    var frameCount: Int = 0
    /**
     * Mode 1 halves the reported progress and enables muxAudio and the background mux thread; any
     * other value makes muxAudio return at once.
     */
    var mode: Int = 0
    
    /**
     * Fixed when the exporter is constructed; muxAudio deletes and recreates this file before
     * muxing.
     */
    var tempOutputPath: String = FileManager.createWorkVideoPath()
    
    var outputPath: String? = null
    
    /**
     * Can be changed only through setTemplate, which also recomputes the timing fields.
     */
    var template: KePaiTemplateModel? = null
        private set
    
    /**
     * Consulted by EngineCallBack.adjustConfig; while it is null the engine receives null.
     */
    var pathResolver: ((String) -> String)? = null
    
    init {
        // Creating the engine at construction means engine is non-null unless something later sets
        // it to null.
        getEngine()
    }
    
    /**
     * Returns the existing engine if there is one. Otherwise it creates a VideoRenderer, sets
     * watermarkEnabled from SharedPrefsStore.isVip2, and registers one new EngineCallBack both as
     * the native callback and as frameListener.
     */
    fun getEngine(): VideoRenderer {
        engine?.let { return it }
        
        VideoRenderer().also {
            engine = it
            it.watermarkEnabled = SharedPrefsStore.isVip2
        }
        
        val callBack = EngineCallBack()
        
        engine?.run {
            videoNative.setNativeCallBack(callBack)
            frameListener = callBack
        }
        
        return engine!!
    }
    
    /**
     * Builds one entry per RenderInfo keyed by renderMapKey. An empty story falls back to a fixed
     * placeholder text for TEXT, or to VideoRenderer.defaultImagePath otherwise. If two infos
     * share a key, the later one overwrites the earlier.
     */
    fun buildUserMediaMap(renderInfos: List<RenderInfo>): MutableMap<String, Any> {
        val userMediaMap: MutableMap<String, Any> = mutableMapOf()
        for (info in renderInfos) {
            if (info.type == RenderType.TEXT.value) {
                userMediaMap[info.renderMapKey] = if (info.story.isNullOrEmpty()) "jian ying" else info.story!!
                if (!info.textFontPath.isNullOrEmpty()) {
                    // The font path gets its own key, made of renderMapKey plus the "_pontpath"
                    // suffix, and is added only when a font path is set.
                    userMediaMap[info.renderMapKey + "_pontpath"] = info.textFontPath ?: ""
                }
            } else if (info.type == RenderType.IMAGE.value) {
                userMediaMap[info.renderMapKey] =
                    if (info.story.isNullOrEmpty()) VideoRenderer.defaultImagePath else info.story!!
            } else {
                // Any type other than TEXT or IMAGE also gets an optional "_videoinfo" entry and a
                // volume under volumeMapKey.
                userMediaMap[info.renderMapKey] =
                    if (info.story.isNullOrEmpty()) VideoRenderer.defaultImagePath else info.story!!
                if (!info.videoInfo.isNullOrEmpty()) {
                    userMediaMap[info.renderMapKey + "_videoinfo"] = info.videoInfo ?: ""
                }
                // Converts the 0–100 volume into a fraction, for example an audioValue of 80 gives
                // 0.8f.
                userMediaMap[info.volumeMapKey] = info.audioValue / 100.0f
            }
        }
        return userMediaMap
    }
    
    fun setTemplate(template: KePaiTemplateModel?) {
        this.template = template
        // With no template the rate defaults to 1, giving frameDurationMs 1000000 and
        // totalDurationMs 1000. A frame_rate of 0 throws ArithmeticException.
        val frameRate = (template?.frame_rate ?: 1)
        frameDurationMs = ((1000 / frameRate) * 1000)
        totalDurationMs = ((template?.total_frames ?: 1) * frameDurationMs / 1000)
        // Reports zero progress against the new total so listeners can reset their display.
        listener?.onProgress(0f, 0, totalDurationMs)
    }
    
    fun startRender(renderInfos: List<RenderInfo>, mode: Int, path: String?, audioValue: Float?) {
        // Does nothing until setTemplate has supplied a template.
        val template = template ?: return
        MediaCodecDecode.decodeEnabled = true
        if (Build.VERSION.SDK_INT > 21) {
            // Passes 1 to the native FFmpeg MediaCodec switch only when the API level is above 21.
            VideoNative.setFFmpegUseMediacodec(1)
        }
        this.mode = mode
        engine?.apply {
            // These reads use !!, so a template with a null frame_rate or total_frames throws a
            // NullPointerException here.
            renderWidth = template.frame_rate!!
            frameIntervalMs = 1000 / template.frame_rate!!
            renderMode = mode
            renderHeight = template.total_frames!!
        }
        
        val sceneConfig = SceneConfig()
        
        if (TemplateStorage.isValidGroup(template)) {
            // A null template id is looked up as the empty string.
            val group = AppDatabaseHolder.database.sceneGroupTemplateDao().findById(template.id?.toString() ?: "")
            if (group != null) {
                sceneConfig.scene = Gson().fromJson(group.scene, object : TypeToken<MutableList<SceneUnit>>() {}.type)
                // A missing resource folder yields the path "nullmusic/".
                val musicDir = group.sceneResourceFolderPath?.replace(
                    "\$(MultiSceneTemplateROOT)/",
                    FileManager.getMultiSceneTemplateDir()
                ) + "music/"
                // listFiles returns null for a missing or unreadable directory, and the loop is
                // skipped. When several .mp3 files exist, the last one in listing order wins.
                val files = File(musicDir).listFiles()
                var targetPath = ""
                if (files != null) {
                    for (file in files) {
                        if (file.name.endsWith(".mp3")) {
                            targetPath = file.path
                        }
                    }
                }
                // An explicit path takes precedence over the .mp3 found in the group's music
                // folder, and no BgMusicInfo is set when both are empty.
                val string = if (path.isNullOrEmpty()) targetPath else path
                if (string.isNotEmpty()) {
                    val fpsLength = group.fpsLength ?: 0
                    sceneConfig.bgmusicinfo =
                        BgMusicInfo(
                            string,
                            string,
                            2,
                            true,
                            false,
                            0,
                            fpsLength
                        )
                }
                sceneConfig.userMediaMap = buildUserMediaMap(renderInfos)
            }
        } else {
            // Without a valid group, the scene is a single SceneUnit built from the template id
            // and an empty string.
            sceneConfig.scene =
                mutableListOf(
                    SceneUnit(
                        template.id?.toString() ?: "",
                        ""
                    )
                )
            sceneConfig.userMediaMap = buildUserMediaMap(renderInfos)
        }
        
        // Starts from an empty map, so the serialized config holds the built render entries plus
        // the background audio keys added below.
        sceneConfig.userMediaMap = mutableMapOf()
        val userMediaMap = buildUserMediaMap(renderInfos)
        sceneConfig.userMediaMap?.putAll(userMediaMap)
        if (!path.isNullOrEmpty()) {
            sceneConfig.userMediaMap?.put("sceneBackgroundAudioFilePath", path)
        }
        // The background volume defaults to 1.0f when audioValue is null.
        sceneConfig.userMediaMap?.put("sceneBackgroundAudioVolume", audioValue ?: 1.0f)
        
        val sceneConfigJson = Gson().toJson(sceneConfig)
        
        engine?.run {
            // The engine is paused before the init task is queued on pendingTasks.
            paused = true
            val task = InitRenderTask(this, sceneConfigJson)
            pendingTasks.add(task)
        }
        
    }
    
    fun release() {
        MusicList.release()
        engine?.releaseRender()
    }
    
    /**
     * Deletes the file at outputPath and the AAC input once VideoNative.H264AACMuxer returns, so
     * tempOutputPath is the file left behind, and then notifies onExportEnd.
     */
    fun muxAudio(audioAacPath: String) {
        if (mode == 0) {
            return
        }
        val file = File(audioAacPath)
        // A missing AAC file with a listener present ends the export early through onExportEnd.
        if (!file.exists()) {
            val msg = "$audioAacPath no file"
            // Without a listener the muxing still goes ahead.
            listener?.let {
                it.onExportEnd()
                return
            }
        }
        // Turns MediaCodec decoding off; startRender turns it back on for the next render.
        MediaCodecDecode.decodeEnabled = false
        FileUtils.delete(tempOutputPath)
        val outFile = outputPath
        val tmpFile = tempOutputPath
        val numFrame = template?.total_frames!! * frameDurationMs / 1000000
        FileUtils.delete(tmpFile)
        FileUtils.createOrExistsFile(tmpFile)
        VideoNative.H264AACMuxer(outFile, audioAacPath, tmpFile)
        FileUtils.delete(outFile)
        FileUtils.delete(audioAacPath)
        listener?.onExportEnd()
    }
    
    // Engine callbacks: scene lookups, path resolving, frame progress and render events.
    private inner class EngineCallBack : VideoNative.NativeCallBack {

        /**
         * Returns the empty string when sceneId is null or no SingleScene matches. Otherwise it
         * rewrites the placeholder root prefix in both paths to the real directory and returns the
         * entity as JSON.
         */
        override fun getSceneJson(sceneId: String?): String {
            var result = ""
            AutoSizeLog.d("")
            if (sceneId != null) {
                val scene = AppDatabaseHolder.database.singleSceneDao().findById(sceneId)
                if (scene != null) {
                    // The prefix chosen for sceneJsonPath also decides which placeholder is
                    // replaced in sceneResourceFolderPath.
                    if (scene.sceneJsonPath.startsWith("\$(MultiSceneTemplateROOT)")) {
                        scene.sceneJsonPath = scene.sceneJsonPath.replace(
                            "\$(MultiSceneTemplateROOT)/",
                            FileManager.getMultiSceneTemplateDir()
                        )
                        scene.sceneResourceFolderPath = scene.sceneResourceFolderPath.replace(
                            "\$(MultiSceneTemplateROOT)/",
                            FileManager.getMultiSceneTemplateDir()
                        )
                    } else {
                        scene.sceneJsonPath = scene.sceneJsonPath.replace(
                            "\$(multiSceneSceneROOT)/",
                            FileManager.getMultiSceneSceneDir()
                        )
                        scene.sceneResourceFolderPath = scene.sceneResourceFolderPath.replace(
                            "\$(multiSceneSceneROOT)/",
                            FileManager.getMultiSceneSceneDir()
                        )
                    }
                    result = Gson().toJson(scene)
                }
            }
            return result
        }

        /**
         * For 125 of 250 frames at 25 fps, progress is 0.5 (0.25 in mode 1), and the listener gets
         * cur 125 * 40000 / 1000 = 5000 and total 10000.
         */
        override fun onStatus(totalFrames: Int) {
            var progress = (totalFrames * 1.0f) / template!!.total_frames!!
            if (mode == 1) {
                progress *= 0.5f
            }
            listener?.onProgress(
                progress,
                (totalFrames * frameDurationMs) / 1000,
                (template!!.total_frames!! * frameDurationMs) / 1000
            )
            // Stores totalFrames times frameDurationMs, for example 125 * 40000 = 5000000.
            currentTimeMs = (totalFrames.toLong()) * frameDurationMs.toLong()
            frameCount = frameCount + 1
        }
        
        /**
         * Lets the owner rewrite ids or paths requested by the engine through pathResolver.
         */
        override fun adjustConfig(id: String): String? =
            pathResolver?.invoke(id)

        override fun onEvent(event: Int, eventInfo: String?) {
            // The engine is paused and a CallbackRunnable is queued before listeners hear of it.
            if (event == VideoNative.ENGINE_EVENT_VIDEORENDEREND) {
                engine?.apply { paused = true }
                engine?.apply {
                    pendingTasks.add(CallbackRunnable(this@VideoExporter))
                }

                // In mode 1, onRenderEnd and the 2-second wait run on a new thread, and then the
                // AAC at VideoRenderer.pcmAacPath is muxed. In other modes, onRenderEnd runs on
                // the calling thread and MusicList is released.
                if (mode == 1) {
                    thread {
                        listener?.onRenderEnd()
                        Thread.sleep(2000)
                        muxAudio(VideoRenderer.pcmAacPath)
                    }
                } else {
                    listener?.onRenderEnd()
                    MusicList.release()
                }
                return
            }

            if (event == VideoNative.ENGINE_EVENT_MUSIC_ENCODE_END) {
                if (mode == 1) {
                    // eventInfo is taken as the encoded audio path, and a null value throws a
                    // NullPointerException.
                    muxAudio(eventInfo!!)
                }
                return
            }

            if (event == VideoNative.ENGINE_EVENT_VIDEORENDER_READY) {
                listener?.onRenderReady()
            }
        }
    }
}

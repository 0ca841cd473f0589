package com.talvodex.weshot.cn

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.data.database.AppDatabaseHolder
import app.net.ApiClientFactory
import app.video.render.InitRenderTask
import com.google.android.material.tabs.TabLayout
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.RenderType
import com.tallerex.kepai.models.TemplateMaterial
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** How the render screen is reached (from the Slides preview, or a template installed the app's way) and driven. */
internal object RenderFlow {
    val app get() = RuntimeEnvironment.getApplication()

    /** Home, the Slides tab, the card [name], "choose" in the preview: the render screen built from the intent sent. */
    fun openFromSlides(name: String): ActivityController<RenderActivity> {
        val main = TestApp.openMain()
        val root = main.window.decorView
        val slides = main.getString(R.string.slides)
        TestApp.waitFor("the Slides tab", 20_000) { tab(root, slides) != null }
        tab(root, slides)!!.performClick()
        TestApp.waitFor("card $name", 20_000) { card(root, name) != null }
        card(root, name)!!.performClick()
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestApp.waitFor("the preview's list") { shown(preview, R.id.download_view) != null }
        shown(preview, R.id.download_view)!!.performClick()
        TestApp.waitFor("download, install and the render screen", 20_000) { shadowOf(preview).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(RenderActivity::class.java, shadowOf(preview).nextStartedActivity).setup()
    }

    /** Template [id] from the backend's list, downloaded and installed by the app's own download (as the preview does). */
    fun install(id: Int, cate: Int, notShot: Int): KePaiTemplateModel {
        TestApp.backendUrl
        val model = ApiClientFactory.api.getProductList(mapOf("cate_id" to cate, "page" to 1, "number" to 20, "not_shot" to notShot))
            .blockingFirst().data!!.product_list.first { it.id == id }
        var ready: KePaiTemplateModel? = null
        model.downloadTemplate { m, _ -> ready = m }
        TestApp.waitFor("template $id installed", 20_000) { ready != null }
        return model
    }

    /** The materials the app stored for [model] (what RenderTemplateConsumer and the recorder hand over). */
    fun materials(model: KePaiTemplateModel): TemplateMaterials =
        offMain { AppDatabaseHolder.database.templateMaterialsDao().observeById(model.id.toString()).blockingFirst() }

    /** The render screen opened exactly as RenderActivity.start opens it. */
    fun open(model: KePaiTemplateModel, materials: TemplateMaterials): ActivityController<RenderActivity> {
        val intent = Intent().setClass(app, RenderActivity::class.java).putExtra("key_template", model)
        RenderActivity.pendingMaterials = materials
        return Robolectric.buildActivity(RenderActivity::class.java, intent).setup()
    }

    /** The Slides template "Memories" (two photos, a line of text) with [extra] materials, on the render screen. */
    fun slides(vararg extra: TemplateMaterial): RenderActivity {
        val model = install(104, 3, 1)
        val materials = materials(model)
        materials.materials = materials.materials!! + extra
        return open(model, materials).get()
    }

    /** A video slot of 1 s in a 720x1280 frame, as a template's materials describe one (the backend's templates have none). */
    val videoSlot get() = TemplateMaterial(1280, 720, "", "", "", "", "video1", "vol3", 1.0f, 2)

    /** The template "Dance" (a recorded clip, action words "Ready" and "Move") with [take] as the recorder hands it over. */
    fun dance(take: File): RenderActivity {
        val model = install(101, 1, 0)
        val materials = materials(model)
        materials.materials!!.single { it.userInputType == RenderType.RECORD_VIDEO.value }.inputPath = take.path
        return open(model, materials).get()
    }

    /** Taps row [position], answers the picker (seen by [checkPick]) with [file]; the intent of the screen that follows. */
    fun pickInto(render: RenderActivity, position: Int, file: File, checkPick: (Intent) -> Unit = {}): Intent {
        row(render, position).performClick()
        val pick = shadowOf(render).nextStartedActivity
        checkPick(pick)
        shadowOf(render).receiveResult(pick, Activity.RESULT_OK, picked(file))
        TestApp.waitFor("the screen after the pick") { shadowOf(render).peekNextStartedActivity() != null }
        return shadowOf(render).nextStartedActivity
    }

    /** Plays the GL thread's part (the host has no EGL surface): [n] frames of the preview renderer, off the main thread. */
    fun frames(render: RenderActivity, n: Int) {
        val engine = render.renderer.getEngine()
        offMain {
            if (engine.surfaceWidth == 0) engine.onSurfaceChanged(null, 180, 320)
            repeat(n) { engine.onDrawFrame(null) }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user map handed to the engine by the next render start (queued by the frame before). */
    fun nextUserMap(render: RenderActivity): JSONObject {
        frames(render, 1)
        val init = render.renderer.getEngine().pendingTasks.filterIsInstance<InitRenderTask>().last()
        return JSONObject(init.userMapConfig).getJSONObject("userMediaMap")
    }

    fun row(render: RenderActivity, position: Int): View {
        val list = render.requireViewById<RecyclerView>(R.id.rv_materials)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A file the user picks, handed over as a system picker does: a content Uri (here the app's own FileProvider). */
    fun picked(file: File): Intent {
        val mime = shadowOf(MimeTypeMap.getSingleton())
        mime.addExtensionMimeTypeMapping("png", "image/png")
        mime.addExtensionMimeTypeMapping("mp4", "video/mp4")
        // FileProvider keeps its roots per process; each test here has files dirs of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val uri: Uri = FileProvider.getUriForFile(app, app.getString(R.string.provider_name), file)
        // read as a plain stream: on this host (JDK 17 without --add-opens java.io) closing a provider's
        // ParcelFileDescriptor stream fails
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return Intent().setData(uri)
    }

    /** A photo of [w]x[h] in the user's pictures. */
    fun photo(w: Int, h: Int): File = File(app.getExternalFilesDir("Pictures"), "photo.png").also {
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it)
    }

    /** A clip (the camera stand-in's 2 s, 90x160 take) in the user's movies. */
    fun clip(name: String = "clip.mp4"): File = File(app.getExternalFilesDir("Movies"), name).also { f ->
        app.assets.open("cameraview/take_9x16.mp4").use { input -> f.outputStream().use { input.copyTo(it) } }
    }

    /** What the device's media framework would read from that 2 s, 90x160 clip at [path] (the host only has shadows). */
    fun describeClip(path: String) {
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90")
        ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(2000, 0))
    }

    /** Hands [result] back to [from] for the activity it last started (as the system does on finish). */
    fun answer(from: Activity, request: Intent, result: Activity) {
        shadowOf(from).receiveResult(request, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T> offMain(work: () -> T): T = Executors.newSingleThreadExecutor().let { pool ->
        try { pool.submit(work).get() } finally { pool.shutdown() }
    }

    fun shown(a: Activity, id: Int): View? = TestApp.views(a.window.decorView).firstOrNull { it.id == id && it.isShown }

    private fun card(root: View, name: String): View? = TestApp.views(root)
        .firstOrNull { it is TextView && it.id == R.id.name && it.isShown && it.text == name }
        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }

    private fun tab(root: View, title: String): View? = TestApp.views(root)
        .firstOrNull { it is TextView && it.id == R.id.tv_tab_title && it.text == title && it.isShown }
        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it is TabLayout.TabView } }
}

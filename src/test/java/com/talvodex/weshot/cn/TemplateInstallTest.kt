package com.talvodex.weshot.cn

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.database.AppDatabaseHolder
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import app.storage.FileManager
import app.template.AssetCopyThread
import app.template.TemplateStorage
import com.tallerex.kepai.activity.recording.PortraitActivity
import com.tallerex.kepai.models.DownloadState
import com.tallerex.kepai.models.KePaiTemplateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The rules the template download rests on: the install layout, a failed download, the bundled templates. */
@RunWith(RobolectricTestRunner::class)
class TemplateInstallTest {
    /**
     * Read before each test only for the getter's effect; the value is not kept.
     */
    @Before fun backend() { TestApp.backendUrl }

    /**
     * A getter, so each use reads the holder's current database.
     */
    private val db get() = AppDatabaseHolder.database

    /** Waits for the copy of the bundled templates that the app's start began. */
    private fun joinAssetCopy() = Thread.getAllStackTraces().keys.filter { it.name == "AssetCopyThread" }.forEach { it.join(20_000) }

    @Test
    fun groupZipInstallsIntoMultiSceneFolder() {
        // The finally block below resets the flag, so later tests in this process start as non-VIP
        // users.
        SharedPrefsStore.isVip = true // a VIP user, set by the test alone: the gate lets the group template through
        try {
            val (_, preview) = PreviewFlow.open("Travel story", category = "Stories")
            val model = preview.viewModel.selectedTemplate.value!!
            PreviewFlow.forget(model, "grp01_s1")
            val list = preview.requireViewById<RecyclerView>(R.id.rv_template_video)
            PreviewFlow.item(list, 0)!!.requireViewById<View>(R.id.download_progress).performClick()
            // A group template opens the portrait recorder once its download and install finish;
            // up to 20 s is allowed.
            TestApp.waitFor("the recorder", 20_000) { shadowOf(preview).peekNextStartedActivity() != null }
            assertEquals(PortraitActivity::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)

            // Expected layout under grp01: group.json at the top, each scene in its own folder
            // (s1/s1.json), shared music in music/bg.mp3.
            val dir = FileManager.getMultiSceneTemplateDir() + "grp01/"
            assertEquals(File(dir, "group.json"), TemplateStorage.getTemplateFile(model))
            assertTrue(File(dir, "group.json").isFile && File(dir, "s1/s1.json").isFile && File(dir, "music/bg.mp3").isFile)
            val group = PreviewFlow.offMain { db.sceneGroupTemplateDao().findById("103") }!!
            // Rows store paths under a root token, not absolute paths; groups use
            // MultiSceneTemplateROOT, and the template's id 103 is the group's key.
            assertEquals("\$(MultiSceneTemplateROOT)/grp01/group.json", group.sceneJsonPath)
            val scene = PreviewFlow.offMain { db.singleSceneDao().findById("grp01_s1") }!!
            assertEquals("\$(MultiSceneTemplateROOT)/grp01/s1/s1.json", scene.sceneJsonPath)
            // The scene row keeps the scene's own size, 720 wide and 1280 high.
            assertEquals(720 to 1280, scene.width to scene.height)
        } finally {
            SharedPrefsStore.isVip = false
        }
    }

    @Test
    fun failedDownloadDeletesPartialFilesAndFreesSlot() {
        // Waits for the start-up copy first, so its temporary files in the cache do not change the
        // listing taken next.
        joinAssetCopy()
        val base = TestApp.backendUrl
        val cache = File(FileManager.getCacheRoot())
        val before = cache.list()!!.toSet()
        // the stand-in answers 404 for a file it does not have: first the zip, then (zip fine) the material JSON
        val noZip = KePaiTemplateModel(id = 991, zip_name = "gone01.zip", zip = "$base/files/templates/gone01.zip",
            material = "$base/files/materials/demo01.json")
        // noZip fails at the first fetch; noMaterial gets its zip and fails at the material JSON,
        // so cleanup is checked after each of the two steps.
        val noMaterial = KePaiTemplateModel(id = 992, zip_name = "gone02.zip", zip = "$base/files/templates/demo01.zip",
            material = "$base/files/materials/gone02.json")
        for (model in listOf(noZip, noMaterial)) {
            var opened = false
            // Starting from idle returns IDLE and sets isDownloading at once; the callback must
            // never run on a failure.
            assertEquals(DownloadState.IDLE, model.downloadTemplate { _, _ -> opened = true })
            assertTrue(model.isDownloading)
            TestApp.waitFor("the download of ${model.zip_name} to fail", 20_000) { !model.isDownloading }
            assertFalse(opened)
            // The cache lists exactly what it held before, so partial downloads and unpacked files
            // were removed.
            assertEquals(before, cache.list()!!.toSet())
            assertFalse(File(TemplateStorage.getTemplateDirectory(model)).exists())
            assertNull(PreviewFlow.offMain { db.singleSceneDao().findById(model.id.toString()) })
            // the slot is free: the next tap starts a new download
            assertEquals(DownloadState.IDLE, model.downloadTemplate())
            TestApp.waitFor("the second try to fail", 20_000) { !model.isDownloading }
        }
    }

    @Test
    fun bundledTemplatesAreInstalledAtAppStart() {
        joinAssetCopy()
        // A model with only an id and zip name is enough to work out where the bundled template
        // lives.
        val model = KePaiTemplateModel(id = 900, zip_name = "bundled01.zip")
        val dir = File(TemplateStorage.getTemplateDirectory(model))
        assertTrue(File(dir, "bundled01.json").isFile)

        PreviewFlow.forget(model)
        // Runs the copy again on its own thread and waits up to 20 s, so the install is checked
        // after the copy ends.
        AssetCopyThread(RuntimeEnvironment.getApplication()).apply { start(); join(20_000) }
        assertTrue(File(dir, "bundled01.json").isFile)
        // Single scenes use the multiSceneSceneROOT token, unlike the MultiSceneTemplateROOT used
        // for groups above.
        assertEquals("\$(multiSceneSceneROOT)/bundled01/bundled01.json",
            PreviewFlow.offMain { db.singleSceneDao().findById("900") }!!.sceneJsonPath)
        assertEquals(900, PreviewFlow.offMain { db.templateMaterialsDao().observeById("900").blockingFirst() }.id)
        // The copy leaves no asset_ temporary files in the cache.
        assertTrue(File(FileManager.getCacheRoot()).list()!!.none { it.startsWith("asset_") })
    }
}

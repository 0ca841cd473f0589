/*
 * Follows a started task on ProcessingAnimeActivity. TaskManager.startTask makes the host start
 * the processing screen, and that started intent builds it. The first test waits for a tip with a
 * percent, then rising progress, then the hand-over to AnimeImageResultActivity with the new work
 * folder. The second asks for a VIP style. It expects the screen to close with a toast and start
 * nothing.
 */
package com.talvodex.weshot.cn

import com.talvodex.weshot.cn.AnimeKit.ocean
import com.tallerex.kepai.activity.animeimageresult.AnimeImageResultActivity
import com.tallerex.kepai.activity.processinganime.ProcessingAnimeActivity
import com.tallerex.kepai.models.AnimeStyleModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import task.TaskManager
import work.WorkPaths
import java.io.File

/** The processing screen a task opens: tips and progress until the backend's picture is in, then the result; a failure closes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimeProcessingTest {
    @Test
    fun progressUntilTheResultOpens() {
        TestApp.backendUrl
        WorksKit.keepExternalStorage()
        val host = AnimeKit.host()
        // The style is Ocean at 40x30, the photo's own size.
        TaskManager.startTask(host, TaskManager.createTemplateModel(ocean, 40, 30), AnimeKit.photo().path)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ProcessingAnimeActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(ProcessingAnimeActivity::class.java, intent).setup()
        val screen = controller.get()
        // The tip text is put in the failure message so that a miss shows what was displayed.
        assertTrue(screen.binding.tvTip.text.toString(), screen.binding.tvTip.text.contains("%"))
        TestApp.waitFor("progress") { screen.binding.pbAnimeProcessing.progress > 0 }

        // The backend answer can take a while, so this wait allows 30 s instead of the default.
        TestApp.waitFor("the result", 30_000) { shadowOf(screen).peekNextStartedActivity() != null }
        val result = shadowOf(screen).nextStartedActivity
        assertEquals(AnimeImageResultActivity::class.java.name, result.component!!.className)
        assertTrue(screen.isFinishing)
        // the work: the photo, and the backend's anime of it (recoloured: not the photo)
        val dir = result.getStringExtra(AnimeImageResultActivity.IMAGE_DATA_KEY)!!
        assertTrue(File(WorkPaths.dataPath(dir)).isFile)
        // Pixel (5, 5) of the anime is compared with the original photo's pixel to prove the
        // backend changed it.
        assertTrue(AnimeKit.pixel(WorkPaths.animeImagePath(dir), 5, 5) != AnimeKit.pixel(WorkPaths.originImagePath(dir), 5, 5))
        controller.pause().stop().destroy()
    }

    @Test
    fun aFailureShowsItsMessageAndCloses() {
        TestApp.backendUrl
        WorksKit.keepExternalStorage()
        val host = AnimeKit.host()
        // a VIP style asked for without an account: the backend refuses the task
        val gold = AnimeStyleModel(id = 3, pname_en = "Gold", vip = 1)
        TaskManager.startTask(host, TaskManager.createTemplateModel(gold, 40, 30), AnimeKit.photo().path)
        val controller = Robolectric.buildActivity(ProcessingAnimeActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        TestApp.waitFor("the failure", 30_000) { screen.isFinishing }
        // Only a non-empty toast is required; its wording is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        // A failure must not go on to the result screen.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        controller.pause().stop().destroy()
    }
}

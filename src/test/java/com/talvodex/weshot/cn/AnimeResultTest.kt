/*
 * Opens AnimeImageResultActivity on a finished work and presses each of its buttons in turn. Each
 * press is checked by its toast or by the intent it starts, taken from the shadow's queue one by
 * one. Save is confirmed by the success toast. Share opens a chooser around an ACTION_SEND of the
 * anime PNG. In-paint, video and home each start their own activity.
 */
package com.talvodex.weshot.cn

import android.content.Intent
import com.tallerex.kepai.activity.animeimageresult.AnimeImageResultActivity
import com.tallerex.kepai.activity.animeimagetovideo.AnimeImageToVideoActivity
import com.tallerex.kepai.activity.inpainting.InPaintingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import work.WorkPaths

/** The anime result: the picture; save to the album, share, in-paint, make a video, home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimeResultTest {
    @Test
    fun savesSharesAndOpensTheNextScreens() {
        WorksKit.keepExternalStorage()
        val host = AnimeKit.host()
        val dir = AnimeKit.work(host)
        AnimeImageResultActivity.start(host, dir)
        val controller = Robolectric.buildActivity(AnimeImageResultActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        val b = screen.binding
        // The image path is filled in after setup, so the test waits for it before comparing it
        // with the work's anime path.
        TestApp.waitFor("the picture") { screen.imagePath.isNotEmpty() }
        assertEquals(WorkPaths.animeImagePath(dir), screen.imagePath)

        b.bottomShare.tvSave.performClick()
        // Saving finishes asynchronously; the toast with save_to_album_sucess marks its end.
        TestApp.waitFor("the save") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.save_to_album_sucess) }

        b.bottomShare.tvMore.performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent in EXTRA_INTENT.
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream's URI ends in anime.png, the work's anime file.
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("anime.png"))

        b.ivInpaint.performClick()
        val inpaint = shadowOf(screen).nextStartedActivity
        assertEquals(InPaintingActivity::class.java.name, inpaint.component!!.className)
        // The in-paint screen is handed the anime image under the "imgPath" extra.
        assertEquals(WorkPaths.animeImagePath(dir), inpaint.getStringExtra("imgPath"))

        b.llVideo.performClick()
        val video = shadowOf(screen).nextStartedActivity
        assertEquals(AnimeImageToVideoActivity::class.java.name, video.component!!.className)

        b.ivHome.performClick()
        assertEquals(com.tallerex.kepai.MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }
}

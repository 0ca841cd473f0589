/*
 * Loads the app config, then opens the avatar guide, the sample photo screen and the photo tips in
 * turn. Each is started from a plain host activity through its own start method and built from the
 * intent that method sent. Only the guide needs the config's aIavatar_video_list, so the config
 * wait comes first.
 */
package com.tallerex.kepai.activity.avatarguide

import android.app.Activity
import com.talvodex.weshot.cn.TestApp
import com.talvodex.weshot.cn.TestApp.waitFor
import com.tallerex.kepai.activity.avatartip.AvatarTipActivity
import com.tallerex.kepai.activity.magicavatarpreview.MagicAvatarPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.AppConfigViewModel

/** The guide video of the user's country (through the cache proxy), the good and poor sample photos, the photo tips. */
@RunWith(RobolectricTestRunner::class)
class AvatarGuideTest {
    @Test
    fun guideVideoAndSamplePhotos() {
        TestApp.backendUrl
        AppConfigViewModel().loadConfig()
        // The wait reads a new AppConfigViewModel, so it relies on appConfig being shared across
        // instances.
        waitFor("the app config") { AppConfigViewModel().appConfig.value?.aIavatar_video_list != null }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        AvatarGuideActivity.launch(host)
        val guide = Robolectric.buildActivity(AvatarGuideActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The media item's uri is the proxied one, checked for the local host and the file name.
        val video = guide.binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(video, video.startsWith("http://127.0.0.1:") && video.contains("landscape.mp4")) // the device's country's (en_US) guide, via the proxy

        MagicAvatarPreviewActivity.start(host)
        val samples = Robolectric.buildActivity(MagicAvatarPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Both pictures load asynchronously, so only the presence of their drawables is awaited.
        waitFor("the sample photos") { samples.binding.ivHq.drawable != null && samples.binding.ivPoor.drawable != null }

        AvatarTipActivity.startAndFinish(host) // the picker's tips: three good, three poor; next goes back to it
        val tips = Robolectric.buildActivity(AvatarTipActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(3, tips.binding.rvCorrect.adapter!!.itemCount)
        assertEquals(3, tips.binding.rvError.adapter!!.itemCount)
        // llNext finishes the tips screen, returning to whatever started it.
        tips.binding.llNext.performClick()
        assertTrue(tips.isFinishing)
    }
}

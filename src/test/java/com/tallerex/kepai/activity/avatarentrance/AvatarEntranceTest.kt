/*
 * Opens AvatarEntranceActivity once a finished pack exists and the device's pack orders are
 * loaded, then checks where each entry leads. started() pops the next activity the screen
 * launched, so each click must be followed by exactly one read. The generate path grants image
 * permission and feeds back a made-up picker result. It then checks the photo list and pack id
 * handed on to GenderActivity.
 */
package com.tallerex.kepai.activity.avatarentrance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import cg.MediaType
import com.talvodex.weshot.cn.TestApp.waitFor
import com.tallerex.kepai.activity.avatarguide.AvatarGuideActivity
import com.tallerex.kepai.activity.avatarpackorder.AvatarPackOrderActivity
import com.tallerex.kepai.activity.avatarpackorder.AvatarPacks
import com.tallerex.kepai.activity.gender.GenderActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.PackOrderStore
import viewmodel.AppConfigViewModel
import viewmodel.getAvatarOrders

/** Avatar entrance: header, intro video via the cache proxy, how it works, my packs, generate -> photos -> gender. */
@RunWith(RobolectricTestRunner::class)
class AvatarEntranceTest {
    @Test
    fun entranceLeadsToGuideOrdersAndPhotoSelection() {
        // A finished pack is made first so the order list is not empty and the see-orders link
        // shows.
        AvatarPacks.donePack()
        AppConfigViewModel().getAvatarOrders()
        // getAvatarOrders fills PackOrderStore asynchronously, hence the wait.
        waitFor("the device's packs") { !PackOrderStore.orders.value.isNullOrEmpty() }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AvatarEntranceActivity.start(host)
        val screen = Robolectric.buildActivity(AvatarEntranceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val started = { shadowOf(screen).nextStartedActivity.component!!.className }
        assertEquals(View.VISIBLE, screen.binding.tvSeeOrder.visibility)
        // The intro plays from a local port, the cache proxy, rather than from the video's own
        // address.
        val intro = screen.binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(intro, intro.startsWith("http://127.0.0.1:") && intro.contains("avatar_intro.mp4"))

        screen.binding.cslIntroduce.performClick()
        assertEquals(AvatarGuideActivity::class.java.name, started())
        screen.binding.tvSeeOrder.performClick()
        assertEquals(AvatarPackOrderActivity::class.java.name, started())

        // With the permission already granted, the generate click starts the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        screen.binding.tvGenerate.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PortrayMediaSelectActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(MediaType.MULTI_PIC_FOR_AVATAR.ordinal, pick.intent.getIntExtra("Key_type", -1))
        // The picker answers under key 100001 with a JSON list of photos.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("100001", "[\"photo\"]"))
        val gender = shadowOf(screen).nextStartedActivity
        assertEquals(GenderActivity::class.java.name, gender.component!!.className)
        // The photo list passes through unchanged, and pack id 3 is sent along with it.
        assertEquals("[\"photo\"]", gender.getStringExtra(GenderActivity.urlsKey))
        assertEquals(3, gender.getIntExtra(GenderActivity.singlePackIdKey, 0))
    }
}

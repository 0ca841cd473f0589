/*
 * Sets up two pack orders on the backend, one done and one failed, then opens
 * AvatarPackOrderActivity and taps each. Tapping a failed pack's row retries it, which the backend
 * shows by a status in 0..1. Tapping a done pack's row starts PurchaseAvatarActivity with that
 * order. at() finds an order's row by its avatar_order in PackOrderStore, since list positions
 * follow the store's order.
 */
package com.tallerex.kepai.activity.avatarpackorder

import android.app.Activity
import app.net.ApiClientFactory
import com.talvodex.weshot.cn.TestApp
import com.talvodex.weshot.cn.TestApp.waitFor
import com.tallerex.kepai.activity.avatarpurchase.PurchaseAvatarActivity
import com.tallerex.kepai.models.AvatarPackOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PackOrderStore

/** Pack orders: the device's packs from the backend; a failed one is retried, a done (locked) one opens its purchase. */
@RunWith(RobolectricTestRunner::class)
class AvatarPackOrderTest {
    @Test
    fun failedPackRetriesDonePackOpensPurchase() {
        val done = AvatarPacks.donePack()
        // a pack of a photo the backend cannot read fails
        ApiClientFactory.api.generate(mapOf("want_packet" to 3, "image_list" to "${TestApp.backendUrl}/files/upload/none.png", "gender" to 0)).blockingFirst()
        // Waits until the backend has finished with the packs, so the failed one has reached
        // status 4.
        AvatarPacks.idle()
        // The pack just made is the first order returned, which is why it is taken as the failed
        // one.
        val failed = AvatarPacks.orders().first()
        assertEquals(4, failed.status)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AvatarPackOrderActivity.start(host, false)
        val screen = Robolectric.buildActivity(AvatarPackOrderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.binding.rvOrders
        // The failed pack must be first in the store, showing the screen holds the latest list,
        // and its row must be laid out.
        waitFor("the packs") { PackOrderStore.orders.value?.firstOrNull()?.avatar_order == failed.avatar_order && list.findViewHolderForAdapterPosition(0) != null }
        val at = { o: AvatarPackOrder -> PackOrderStore.orders.value!!.indexOfFirst { it.avatar_order == o.avatar_order } }

        list.findViewHolderForAdapterPosition(at(failed))!!.itemView.performClick()
        // After the tap the pack goes back to status 0 or 1.
        waitFor("the retried pack") { AvatarPacks.orders().first { it.avatar_order == failed.avatar_order }.status in 0..1 }

        // The done pack's row may not be laid out yet, so its holder is awaited before the click.
        waitFor("the done pack") { list.findViewHolderForAdapterPosition(at(done)) != null }
        list.findViewHolderForAdapterPosition(at(done))!!.itemView.performClick()
        val purchase = shadowOf(screen).nextStartedActivity
        assertEquals(PurchaseAvatarActivity::class.java.name, purchase.component!!.className)
        // The order is matched by avatar_order because the extra is a serialized copy, not the
        // same object.
        assertEquals(done.avatar_order, (purchase.getSerializableExtra(PurchaseAvatarActivity.getOrderKey()) as AvatarPackOrder).avatar_order)
    }
}

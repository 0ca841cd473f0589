/*
 * Checks the portrait pack purchase screen against the test backend. The shared PortrayData gets a
 * profile and is loaded until its style arrives, and the VIP flag and stored order id are cleared.
 * Only then is the screen built from the host's started intent. The test checks the pack card
 * first. It then shows that with the VIP toggle on, a non-VIP user is sent to the VIP page without
 * an order. With the toggle off, a purchase stores an order id and a package id and adds one job
 * to the backend's task list.
 */
package com.talvodex.weshot.cn

import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.currentOrderPackageId
import app.prefs.isVip
import app.prefs.orderId
import com.tallerex.kepai.activity.portraypurchase.PurchasePortrayActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.PortrayData

/** Portrait purchase: the pack card, the VIP toggle (a non-VIP user goes to the VIP page), an unpaid order for the job. */
@RunWith(RobolectricTestRunner::class)
class PurchasePortrayTest {
    @Before fun setUp() = PortrayKit.setUp()

    @Test
    fun packCard_vipToggle_andTheJobsUnpaidOrder() {
        PortrayData.commit.profile = PortrayKit.profiles(1)[0]
        PortrayData.load()
        // The screen reads PortrayData.style, so loading must finish before the screen opens.
        TestApp.waitFor("the portrait style") { PortrayData.style != null }
        // Starting as non-VIP with an empty orderId lets the later checks tell a new order from
        // none.
        SharedPrefsStore.isVip = false
        SharedPrefsStore.orderId = ""
        val host = PortrayKit.host()
        PurchasePortrayActivity.start(host)
        val purchase = Robolectric.buildActivity(PurchasePortrayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val b = purchase.binding
        assertEquals("4 张写真", b.pack1.binding.titleText.text.toString())
        assertEquals("9.9", b.pack1.binding.priceText.text.toString())
        assertTrue(b.pack1.beSelected)

        // With the toggle on, the pack shows 6.9 beside its 9.9. Buying then leads to
        // PurchaseActivity and leaves orderId empty.
        b.vipToggle.performClick()
        assertEquals("6.9", b.pack1.binding.discountPriceText.text.toString())
        b.purchaseBtn.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(purchase).nextStartedActivity.component!!.className)
        assertEquals("", SharedPrefsStore.orderId)

        // The toggle goes off again. The job count is read before buying, so the new unpaid job
        // shows as exactly one more.
        b.vipToggle.performClick()
        val jobs = ApiClientFactory.api.getPortrayTaskList(mapOf()).blockingFirst().data!!.list.size
        b.purchaseBtn.performClick()
        TestApp.waitFor("the pay order") { SharedPrefsStore.orderId.isNotEmpty() }
        // The package id stored with the order is the pack's, 201.
        assertEquals("201", SharedPrefsStore.currentOrderPackageId)
        assertEquals(jobs + 1, ApiClientFactory.api.getPortrayTaskList(mapOf()).blockingFirst().data!!.list.size)
        // Placing an order does not make the user VIP.
        assertTrue(!SharedPrefsStore.isVip)
    }
}

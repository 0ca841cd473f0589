/*
 * Opens the collection screen of activity 1 while signed out, then checks its title, its grid and
 * where each tap leads. The controller is kept so the screen can be paused and resumed after
 * sign-in, which is when the VIP order queued while signed out gets created. The @After hook
 * resets the user, because the order and the login live in the shared store.
 */
package com.talvodex.weshot.cn

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import app.prefs.orderId
import com.talvodex.weshot.cn.CollectionsKit.clickItem
import com.tallerex.kepai.activity.previewimagehot.PreviewImageHotActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.theme.ThemeActivity
import com.tallerex.kepai.activity.webview.Webviewctivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The collection (theme) page of one activity: its templates, the VIP entrance's order, the H5 link. */
@RunWith(RobolectricTestRunner::class)
class CollectionsThemeTest {
    @After
    fun end() = CollectionsKit.forgetUser()

    @Test
    fun collectionShowsItsTemplatesOrdersAndLinks() {
        CollectionsKit.loadActivities()
        // loadActivities leaves the login as it was, so it is cleared here for the signed-out
        // path.
        SharedPrefsStore.isLogin = false
        val host = CollectionsKit.host()
        ThemeActivity.start(host, 1)
        val controller = Robolectric.buildActivity(ThemeActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val theme = controller.get()
        assertEquals("Summer collection", theme.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        val grid = theme.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The count is taken right after setup with no wait, since loadActivities above has
        // already fetched the list.
        assertEquals(4, grid.adapter!!.itemCount)

        grid.clickItem(0)
        assertEquals(TemplatePreviewActivity::class.java.name, shadowOf(theme).nextStartedActivity.component!!.className)
        // Item 2 is a picture template, so it goes to the hot-image preview with its id as a
        // string.
        grid.clickItem(2)
        val picture = shadowOf(theme).nextStartedActivity
        assertEquals(PreviewImageHotActivity::class.java.name, picture.component!!.className)
        assertEquals("301", picture.getStringExtra(PreviewImageHotActivity.keyProductId))

        // the VIP entrance: logged out, the order waits for the login; back signed in, it is created (and stays unpaid)
        val vip = theme.findViewById<View>(R.id.ll_vip_entrance)!!
        assertEquals(View.VISIBLE, vip.visibility)
        vip.performClick()
        assertEquals("", SharedPrefsStore.orderId)
        CollectionsKit.signIn()
        // Pause then resume stands in for returning to the screen after signing in, and the order
        // is created on that resume.
        controller.pause().resume()
        TestApp.waitFor("the order") { SharedPrefsStore.orderId.isNotEmpty() }

        theme.findViewById<View>(R.id.ll_activity)!!.performClick()
        val h5 = shadowOf(theme).nextStartedActivity
        assertEquals(Webviewctivity::class.java.name, h5.component!!.className)
        // The whole extras string is matched, so the check holds whatever key the link is passed
        // under.
        assertTrue(h5.extras.toString().contains("/files/collections/summer.html"))
    }
}

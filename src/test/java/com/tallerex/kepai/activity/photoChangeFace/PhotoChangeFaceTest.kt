/*
 * Drives the face-swap screen end to end: it starts the screen through start2 from a plain host
 * activity, picks a face, waits for the generated picture and saves it. It then switches to a
 * second product to check the purchase redirect, and finally opens the more-products screen. The
 * three prefs set at the start decide the branches taken later, so they must be set before the
 * screen is built. Product loading and generation finish asynchronously, so each step waits on a
 * visible UI change rather than on a fixed delay.
 */
package com.tallerex.kepai.activity.photoChangeFace

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefsStore
import app.prefs.canTakePhoto
import app.prefs.isVip
import app.prefs.lastAvatarPath
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.photoChangeFace.adapter.PhotoChangeFaceSubCategoryFragmentAdapter
import com.tallerex.kepai.activity.photoChangeFaceMore.PhotoChangeFaceMoreActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Photo change face as start2(context, cateId, productId) opens it: pick a face, generate through the fusion job, save; VIP product; more. */
@RunWith(RobolectricTestRunner::class)
class PhotoChangeFaceTest {
    @Test
    fun generateSaveVipAndMore() {
        // The value is discarded, so this line runs only for what reading the property does, and
        // it comes before any screen starts.
        TestApp.backendUrl
        // A non-VIP user is what later makes the second product's generate button lead to the
        // purchase screen.
        SharedPrefsStore.isVip = false
        SharedPrefsStore.canTakePhoto = false
        SharedPrefsStore.lastAvatarPath = ""   // no face chosen before
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoChangeFaceActivity.start2(host, "21", "2101")
        // start2 only records an Intent on the host. The screen is then built from that Intent, so
        // its extras are exactly what start2 put in.
        val screen = Robolectric.buildActivity(PhotoChangeFaceActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        // The title becomes the product's name only after product 2101 has loaded, and every later
        // step needs that product.
        TestApp.waitFor("the product") { screen.binding.tvTitle.text == "森系" }

        // no face yet: generate opens the picker for one photo
        TestApp.tap(screen.binding.btnGenerate)
        // Because no face was saved, generate starts the picker for a result. The test checks both
        // the target class and request code 101.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PortrayMediaSelectActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(101, pick.requestCode)
        val face = File(screen.cacheDir, "me.png")
        // A 200x200 solid-colour PNG is written to the cache directory and used as the cut-out
        // face. Its path goes back to the screen under keyCutoutPath.
        face.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 150, 120)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("keyCutoutPath", face.path))
        // The wait is raised to 30 000 ms because generation can be slow. The save button counts
        // as ready only when it is both visible and at alpha 1f.
        TestApp.waitFor("the fused picture", 30_000) { screen.binding.btnSave.visibility == View.VISIBLE && screen.binding.btnSave.alpha == 1f }

        screen.binding.btnSave.performClick()
        // The toast is read right after the click, so saving has to show it before performClick
        // returns.
        assertEquals(screen.getString(R.string.save_to_album_sucess), ShadowToast.getTextOfLatestToast())

        // the VIP product of the tab, for a non-VIP user, opens the purchase screen
        val page = (screen.binding.viewPager.adapter as PhotoChangeFaceSubCategoryFragmentAdapter).getItem(0).view as RecyclerView
        // Position 1 is the tab's second product. Its holder exists only after the list has bound
        // it.
        TestApp.waitFor("the tab's products") { page.findViewHolderForAdapterPosition(1) != null }
        page.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestApp.waitFor("the VIP product") { screen.binding.tvTitle.text == "婚纱" }
        screen.binding.btnGenerate.performClick()
        // With the VIP product selected, generate starts PurchaseActivity with a plain start
        // rather than a start for a result.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        screen.binding.tvMore.performClick()
        val more = shadowOf(screen).nextStartedActivity
        // More carries category id 21, the value first given to start2.
        assertEquals("21", more.getStringExtra(PhotoChangeFaceMoreActivity.CATE_ID_KEY))
        val moreScreen = Robolectric.buildActivity(PhotoChangeFaceMoreActivity::class.java, more).setup().visible().get()
        // The more screen's tab fragment holds its list as the first child. A count of two means
        // that category's products have loaded.
        TestApp.waitFor("the more products") {
            (moreScreen.tabFragment.view as? android.view.ViewGroup)?.getChildAt(0)?.let { (it as RecyclerView).adapter!!.itemCount } == 2
        }
    }
}

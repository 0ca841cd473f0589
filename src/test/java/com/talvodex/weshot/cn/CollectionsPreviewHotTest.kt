package com.talvodex.weshot.cn

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import com.talvodex.weshot.cn.CollectionsKit.clickItem
import com.tallerex.kepai.activity.previewimagehot.PreviewImageHotActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.activity.report.ReportActivity
import com.tallerex.kepai.models.KepaiTemplateModelListWrapper
import ig.FaceSwapViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import viewmodel.AppConfigViewModel

/** The hot-image preview: a selfie, the face swap at the backend, save, a VIP template's locked result, report. */
@RunWith(RobolectricTestRunner::class)
class CollectionsPreviewHotTest {
    @After
    fun end() = CollectionsKit.forgetUser()

    @Test
    fun faceSwapSaveLockedVipResultAndReport() {
        CollectionsKit.loadActivities()
        SharedPrefsStore.isVip = false
        CollectionsKit.noSavedFace()
        val templates = AppConfigViewModel().activityList.value!!.first { it.id == 1 }.material_list!!.filter { it.face_fusion_info != null }
        val host = CollectionsKit.host()
        PreviewImageHotActivity.launch(host, KepaiTemplateModelListWrapper(templates), "301", true)
        val preview = CollectionsKit.open<PreviewImageHotActivity>(host)
        val swap = ViewModelProvider(preview)[FaceSwapViewModel::class.java]

        // no face saved yet: generate opens the selfie screen; its picture is swapped into template 301
        preview.findViewById<View>(R.id.download_view)!!.performClick()
        CollectionsKit.takeSelfie(preview)
        TestApp.waitFor("the face swap", 60_000) { swap.result.value != null }
        val result = swap.result.value!!
        assertEquals(Pair(true, true), result.third)
        assertTrue(java.io.File(result.second).length() > 0)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ll_save)!!.visibility)
        preview.findViewById<View>(R.id.ll_save)!!.performClick()
        TestApp.waitFor("the album") { ShadowToast.getTextOfLatestToast() == preview.getString(R.string.save_to_album_sucess) }

        // the VIP template for a non-VIP user: a locked result first, the purchase screen on a second try
        preview.findViewById<RecyclerView>(R.id.rv_templates)!!.clickItem(1)
        preview.findViewById<View>(R.id.download_view)!!.performClick()
        TestApp.waitFor("the locked result") { swap.result.value?.third == Pair(true, false) }
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ll_unlock)!!.visibility)
        TestApp.tap(preview.findViewById<View>(R.id.download_view)!!)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)

        preview.findViewById<View>(R.id.iv_report)!!.performClick()
        val report = shadowOf(preview).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals("302", report.getStringExtra(ReportActivity.extraKey))

        // a product id that no template has (a hot item without one): the screen opens with no template chosen
        PreviewImageHotActivity.launch(host, KepaiTemplateModelListWrapper(templates), "", true)
        val none = CollectionsKit.open<PreviewImageHotActivity>(host)
        assertFalse(none.isFinishing)
    }
}

package com.talvodex.weshot.cn

import android.app.Activity
import android.os.Bundle
import com.tallerex.kepai.activity.splashactivity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen that the system rebuilds (after a rotation or process death) starts again from the splash. */
@RunWith(RobolectricTestRunner::class)
class RebuiltScreensTest {
    @Test
    fun eachRebuiltScreenGoesBackToTheSplash() {
        TestApp.backendUrl
        val screens = listOf(
            "MainActivity", "accountmanager.AccountManagerActivity", "avatarpackresult.AvatarPackResultActivity",
            "aidetector.AIDetectorActivity", "animeimageresult.AnimeImageResultActivity", "animeimagetovideo.AnimeImageToVideoActivity",
            "animestyle.AnimeStyleActivity", "avatarpackorder.AvatarPackOrderActivity",
            "avatarpurchase.PurchaseAvatarActivity", "bindingphonenumberfull.BindingPhoneNumberFullScreenActivity",
            "bindingphonenunmber.BindingPhoneNumberActivity", "choosemultiprofile.ChooseMultiProfileActivity",
            "choosesingleprofile.ChooseSingleProfileActivity", "confirmselfie.ConfirmSelfieActivity",
            "contactus.ContactUsActivity", "destroyaccount.DestroyAccountActivity",
            "editorChoiceActivity.EditorChoiceActivity", "editorChoiceExport.EditorChoiceExportActivity",
            "editorChoiceShowCase.EditorChoiceShowCaseActivity", "entrance.EntranceActivity", "gender.GenderActivity",
            "inpainting.InPaintingActivity", "inputext.InputTextActivity", "login.LoginActivity",
            "manageface.ManageFaceActivity", "photoChangeFaceMore.PhotoChangeFaceMoreActivity",
            "portraycenter.PortrayCenterActivity", "portraypurchase.PurchasePortrayActivity",
            "portrayresult.PortrayTaskResultActivity", "previewportraytask.PreviewPortrayTaskActivity",
            "processinganime.ProcessingAnimeActivity", "report.ReportActivity",
            "singleavatarpurchase.SingleAvatarPurchaseActivity"
        )
        for (name in screens) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(if (name == "MainActivity") "com.tallerex.kepai.MainActivity" else "com.tallerex.kepai.activity.$name") as Class<Activity>
            val rebuilt = Robolectric.buildActivity(type).create(Bundle()).get()
            assertTrue(name, rebuilt.isFinishing)
            assertEquals(name, SplashActivity::class.java.name, shadowOf(rebuilt).nextStartedActivity.component!!.className)
        }
    }
}

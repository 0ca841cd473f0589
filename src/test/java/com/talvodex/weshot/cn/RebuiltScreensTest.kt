/*
 * Checks that each listed activity goes back to SplashActivity when it is created the way the
 * system rebuilds a screen, with a saved-state Bundle. Each name is resolved by reflection under
 * com.tallerex.kepai. Each screen is built with Robolectric only as far as create. It must then be
 * finishing, and its next started intent must name the splash class.
 */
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
        // Read only for its effect on TestApp; the value is dropped.
        TestApp.backendUrl
        // Names are relative to com.tallerex.kepai. A name that no longer resolves makes
        // Class.forName throw and fails the test.
        val screens = listOf(
            "MainActivity", "activity.accountmanager.AccountManagerActivity",
            "activity.avatarpackresult.AvatarPackResultActivity", "activity.aidetector.AIDetectorActivity",
            "activity.animeimageresult.AnimeImageResultActivity", "activity.animeimagetovideo.AnimeImageToVideoActivity",
            "activity.animestyle.AnimeStyleActivity", "activity.avatarpackorder.AvatarPackOrderActivity",
            "activity.avatarpurchase.PurchaseAvatarActivity",
            "activity.bindingphonenumberfull.BindingPhoneNumberFullScreenActivity",
            "activity.bindingphonenunmber.BindingPhoneNumberActivity",
            "activity.choosemultiprofile.ChooseMultiProfileActivity",
            "activity.choosesingleprofile.ChooseSingleProfileActivity", "activity.confirmselfie.ConfirmSelfieActivity",
            "activity.contactus.ContactUsActivity", "activity.destroyaccount.DestroyAccountActivity",
            "activity.editorChoiceActivity.EditorChoiceActivity",
            "activity.editorChoiceExport.EditorChoiceExportActivity",
            "activity.editorChoiceShowCase.EditorChoiceShowCaseActivity", "activity.entrance.EntranceActivity",
            "activity.gender.GenderActivity", "activity.inpainting.InPaintingActivity",
            "activity.inputext.InputTextActivity", "activity.login.LoginActivity",
            "activity.manageface.ManageFaceActivity", "activity.photoChangeFaceMore.PhotoChangeFaceMoreActivity",
            "activity.portraycenter.PortrayCenterActivity", "activity.portraypurchase.PurchasePortrayActivity",
            "activity.portrayresult.PortrayTaskResultActivity", "activity.previewportraytask.PreviewPortrayTaskActivity",
            "activity.processinganime.ProcessingAnimeActivity", "activity.report.ReportActivity",
            "activity.singleavatarpurchase.SingleAvatarPurchaseActivity"
        )
        for (name in screens) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName("com.tallerex.kepai.$name") as Class<Activity>
            // A non-null Bundle is the saved state that a rebuild brings, so the activity takes
            // the restore path. The controller stops after create, so onStart and onResume never
            // run.
            val rebuilt = Robolectric.buildActivity(type).create(Bundle()).get()
            // The screen's name is the assertion message, so a failure points at the screen that
            // did not go back.
            assertTrue(name, rebuilt.isFinishing)
            assertEquals(name, SplashActivity::class.java.name, shadowOf(rebuilt).nextStartedActivity.component!!.className)
        }
    }
}

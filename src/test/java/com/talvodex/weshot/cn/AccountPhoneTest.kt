/*
 * Exercises the account screens (account page, phone binding and verifying, simple binding,
 * account deletion and contact page) against the backend behind ApiClientFactory.api. Each test
 * logs in a fresh WeChat user and prepares backend state straight through the API, such as sending
 * an SMS code and reading it back. It then opens a screen with that screen's own start method on
 * one shared host and checks the UI and the user data afterwards. Screens are reached by checking
 * the class of the next started Intent and building it, so started Intents must be consumed in
 * order. One test swaps the computation scheduler for a TestScheduler, and the After hook resets
 * that.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.net.ApiClientFactory
import app.net.accountForm
import app.prefs.SharedPrefsStore
import app.prefs.isLogin
import app.prefs.uId
import backend.AccountApi
import com.tallerex.kepai.activity.accountmanager.AccountManagerActivity
import com.tallerex.kepai.activity.bindingphonenumberfull.BindingPhoneNumberFullScreenActivity
import com.tallerex.kepai.activity.bindingphonenunmber.BindingPhoneNumberActivity
import com.tallerex.kepai.activity.contactus.ContactUsActivity
import com.tallerex.kepai.activity.destroyaccount.DestroyAccountActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import viewmodel.AppConfigViewModel
import yd.UserViewModels
import java.util.concurrent.TimeUnit

/** The other versions' account screens, each started by the Intent its own start method builds. */
@RunWith(RobolectricTestRunner::class)
class AccountPhoneTest {
    /**
     * This is a getter, so each use reads ApiClientFactory.api again rather than keeping one
     * instance.
     */
    private val api get() = ApiClientFactory.api
    /**
     * The host is built once per test on first use. Every screen opened in a test starts from it.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Clears the computation scheduler handler installed in bindPhoneBySmsCode, so the
     * TestScheduler is not still installed for the next test.
     */
    @After
    fun end() = RxJavaPlugins.reset()

    /** A new WeChat user, logged in as the launcher's WeChat login does it; its login model is the account page's. */
    private fun login() {
        TestApp.backendUrl
        // The nanoTime suffix makes each login a new account, so it starts with no phone bound.
        AccountWeChat.login("acct-" + System.nanoTime())
        // blockingFirst waits for the first emission, so the login model is filled before any
        // screen opens.
        UserViewModels.updateLoginModel(api.getUserInfo(accountForm()).blockingFirst().data)
    }

    /**
     * Builds 139 followed by the last eight digits of nanoTime, zero-padded. For example, nanoTime
     * 1234567 gives 13901234567, always eleven digits.
     */
    private fun newPhone() = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** Binds a new phone to the user at the backend, with the code its SMS carried. */
    private fun bound(): String = newPhone().also { phone ->
        api.sendVerifyCode(accountForm("phone" to phone, "mode" to 1)).blockingFirst()
        // AccountApi.sms reads back the code sent to this phone. The user data that bindPhone
        // returns replaces the login model, so open screens see the new telephone.
        UserViewModels.updateLoginModel(api.bindPhone(accountForm("phone" to phone, "code" to AccountApi.sms(phone)!!)).blockingFirst().data)
    }

    /**
     * Runs the given start method on the host, then builds the activity it started after checking
     * that it is of class cls.
     */
    private fun <T : Activity> open(cls: Class<T>, start: (Context) -> Unit): T {
        start(host)
        return next(host, cls)
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Each call consumes one recorded start. If nothing was started, the null Intent throws on
        // the next line.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then idles the main looper so work
     * posted by that click runs before the next assertion.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns whichever of two fixed codes differs from the real one, so the result is always a
     * wrong code.
     */
    private fun wrong(code: String) = if (code == "0000") "1111" else "0000"

    @Test
    fun accountPage() {
        login()
        val page = open(AccountManagerActivity::class.java) { AccountManagerActivity.start(it) }
        page.binding.phoneNumber.performClick() // no phone: bind one
        // Mode 1 is what the page sends when no phone is bound. The default 0 would mean the page
        // set no mode.
        assertEquals(1, shadowOf(page).nextStartedActivity.getIntExtra("key_mode", 0))
        page.binding.destroyAccount.performClick()
        // With no phone bound, destroy opens DestroyAccountActivity directly, unlike the mode-3
        // verify step it starts once a phone is bound.
        next(page, DestroyAccountActivity::class.java)
        val phone = bound()
        // The phone is bound through the API, not through the page, so this wait shows the page
        // reacting to the login model change.
        TestApp.waitFor("the phone row") { page.binding.phoneNumber.binding.titleText.text.toString() == phone }
        // The nickname row shows the WeChat user label followed by the stored uId.
        assertEquals("WeChat user " + SharedPrefsStore.uId, page.binding.nickname.binding.titleText.text.toString())
        page.binding.phoneNumber.performClick() // a phone: confirm, then verify it and rebind
        confirm()
        // The Intent with mode 2 is recorded only after the confirm dialog is accepted.
        assertEquals(2, shadowOf(page).nextStartedActivity.getIntExtra("key_mode", 0))
        page.binding.destroyAccount.performClick() // verify first
        assertEquals(3, shadowOf(page).nextStartedActivity.getIntExtra("key_mode", 0))
        page.binding.loginOut.performClick()
        confirm()
        // isLogin is already false straight after confirming. The 401 below shows the backend
        // session ended as well.
        assertFalse(SharedPrefsStore.isLogin)
        TestApp.waitFor("the logout") { page.isFinishing }
        assertEquals(401, api.getUserInfo(accountForm()).blockingFirst().code)
    }

    @Test
    fun bindPhoneBySmsCode() {
        val clock = TestScheduler()
        // Every lookup of the computation scheduler now returns clock, so the countdown moves only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        login()
        val screen = open(BindingPhoneNumberFullScreenActivity::class.java) { BindingPhoneNumberFullScreenActivity.start(it, 1) }
        val b = screen.binding
        val phone = newPhone()
        b.etInputPhoneNumber.setText(phone.take(10))
        // With ten digits the send button stays unselected, the same state it has during the
        // countdown, until all eleven digits are in.
        assertFalse(b.tvVerifyStatus.isSelected)
        b.etInputPhoneNumber.setText(phone)
        b.tvVerifyStatus.performClick()
        // The button turns unselected once the code is sent, and the backend must hold a code for
        // this phone.
        TestApp.waitFor("the code") { AccountApi.sms(phone) != null && !b.tvVerifyStatus.isSelected }
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // One simulated second shows (59), so the countdown starts at 60.
        TestApp.waitFor("the countdown") { b.tvVerifyStatus.text.endsWith("(59)") }
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        // After another 59 seconds, 60 in total, the button is selected again and a resend is
        // allowed.
        TestApp.waitFor("the resend") { b.tvVerifyStatus.isSelected }
        b.etInputVerifyCode.setText(wrong(AccountApi.sms(phone)!!))
        // The bind button is enabled as soon as any code is entered, so the wrong code is
        // submitted and the refusal toast has to come back.
        assertTrue(b.tvBinding.isEnabled)
        b.tvBinding.performClick()
        TestApp.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // The refusal leaves the screen open, so the real code is entered on the same screen and
        // succeeds.
        b.etInputVerifyCode.setText(AccountApi.sms(phone))
        b.tvBinding.performClick()
        TestApp.waitFor("the binding") { screen.isFinishing }
        assertEquals(phone, UserViewModels.loginInfo().value!!.user_info.telephone)
        // Waits until the app config holds android_connect_Url before tapping help, which then
        // opens ContactUsActivity.
        TestApp.waitFor("the config") { AppConfigViewModel().appConfig().value?.android_connect_Url != null }
        b.tvHelp.performClick()
        next(screen, ContactUsActivity::class.java)
    }

    @Test
    fun verifyCurrentPhoneThenRebindOrDelete() {
        login()
        val phone = bound()
        val delete = open(BindingPhoneNumberFullScreenActivity::class.java) { BindingPhoneNumberFullScreenActivity.start(it, 3) }
        // In mode 3 the current phone appears as the input's hint, not as its text.
        assertEquals(phone, delete.binding.etInputPhoneNumber.hint.toString())
        delete.binding.tvVerifyStatus.performClick()
        TestApp.waitFor("the code") { AccountApi.sms(phone) != null && !delete.binding.tvVerifyStatus.isSelected }
        delete.binding.etInputVerifyCode.setText(AccountApi.sms(phone))
        delete.binding.tvBinding.performClick()
        TestApp.waitFor("the check") { delete.isFinishing }
        // Once the verification succeeds, the finishing screen starts DestroyAccountActivity.
        next(delete, DestroyAccountActivity::class.java)

        val rebind = open(BindingPhoneNumberFullScreenActivity::class.java) { BindingPhoneNumberFullScreenActivity.start(it, 2) }
        val b = rebind.binding
        b.tvVerifyStatus.performClick()
        TestApp.waitFor("the code") { !b.tvVerifyStatus.isSelected }
        b.etInputVerifyCode.setText(AccountApi.sms(phone))
        b.tvBinding.performClick()
        // Mode 2 first verifies the bound phone. On success the same screen switches its title to
        // the bind step instead of finishing.
        TestApp.waitFor("the bind step") { b.tvTitle.text.toString() == "绑定手机号" }
        val other = newPhone()
        b.etInputPhoneNumber.setText(other)
        b.tvVerifyStatus.performClick()
        // The new number gets its own code, read back from the backend under that number.
        TestApp.waitFor("the new code") { AccountApi.sms(other) != null && !b.tvVerifyStatus.isSelected }
        b.etInputVerifyCode.setText(AccountApi.sms(other))
        b.tvBinding.performClick()
        TestApp.waitFor("the rebinding") { rebind.isFinishing }
        // The login model now holds the other phone, so the rebinding replaced the first one.
        assertEquals(other, UserViewModels.loginInfo().value!!.user_info.telephone)
    }

    @Test
    fun simpleBindPhone() {
        login()
        val screen = open(BindingPhoneNumberActivity::class.java) { BindingPhoneNumberActivity.start(it) }
        val phone = newPhone()
        screen.binding.etInputPhoneNumber.setText(phone)
        screen.binding.tvVerifyStatus.performClick()
        TestApp.waitFor("the code") { AccountApi.sms(phone) != null && !screen.binding.tvVerifyStatus.isSelected }
        screen.binding.etInputVerifyCode.setText(AccountApi.sms(phone))
        screen.binding.tvBinding.performClick()
        TestApp.waitFor("the binding") { screen.isFinishing }
        // The success toast is read after the screen finishes, so the screen shows it before it
        // closes.
        assertEquals("绑定号码成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteAccount() {
        login()
        val phone = bound()
        val screen = open(DestroyAccountActivity::class.java) { DestroyAccountActivity.start(it) }
        val b = screen.binding
        b.tvDestroy.performClick() // no agreement: the tip shows for 3 s
        assertEquals(View.VISIBLE, b.ivTip.visibility)
        // idleFor moves the paused main looper ahead 3 seconds, which runs the delayed hide of the
        // tip.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(View.INVISIBLE, b.ivTip.visibility)
        b.ivArgee.performClick()
        b.tvDestroy.performClick() // the phone is not verified yet: refused
        TestApp.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "请先验证身份" }
        assertFalse(screen.isFinishing)
        // Verification is done through the API with mode 3 and the phone's code, so the next tap
        // on destroy finds the identity verified.
        api.sendVerifyCode(accountForm("mode" to 3)).blockingFirst()
        api.verifyCode(accountForm("code" to AccountApi.sms(phone)!!)).blockingFirst()
        b.tvDestroy.performClick()
        TestApp.waitFor("the deletion") { screen.isFinishing }
        assertFalse(SharedPrefsStore.isLogin)
        // After deletion the old session is refused with 401.
        assertEquals(401, api.getUserInfo(accountForm()).blockingFirst().code)
    }

    @Test
    fun contactPageBack() {
        // No login is done here. The contact page opens from the host and its back button finishes
        // it.
        val page = open(ContactUsActivity::class.java) { ContactUsActivity.start(it) }
        page.binding.btnBack.performClick()
        assertTrue(page.isFinishing)
    }
}

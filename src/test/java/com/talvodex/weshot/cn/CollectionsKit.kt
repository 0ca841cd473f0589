package com.talvodex.weshot.cn

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.lastAvatarPath
import app.prefs.preferences
import app.prefs.uId
import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodel.AppConfigViewModel

/** The collections' tests: a caller whose start calls build the screens' Intents, and opening what it started. */
object CollectionsKit {
    fun host(): Activity {
        TestApp.backendUrl
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    inline fun <reified T : Activity> open(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get()

    fun RecyclerView.clickItem(position: Int) {
        scrollToPosition(position)
        TestApp.waitFor("item $position laid out") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The config and the activity list in the app-wide view model, as the second main screen loads them. */
    fun loadActivities() {
        TestApp.backendUrl
        AppConfigViewModel().apply { loadConfig(); fetchActivities() }
        TestApp.waitFor("the activity list") { AppConfigViewModel().activityList.value?.size == 3 && AppConfigViewModel().appConfig.value != null }
    }

    /** A new WeChat user of the backend, signed in (not VIP); its uid. */
    fun signIn(): String {
        val login = ApiClientFactory.api.wxLogin(mapOf("wx_code" to "collections" + System.nanoTime())).blockingFirst().data!!
        SharedPrefsStore.uId = login.user_info.uid
        SharedPrefsStore.accountId = login.sid
        SharedPrefsStore.isLogin = true
        SharedPrefsStore.isVip = false
        return login.user_info.uid
    }

    /** No face picked before (the face panels open only when one was). */
    fun noSavedFace() {
        SharedPrefsStore.lastAvatarPath = ""
    }

    /** Back to a new user's state (the store outlives a test): no face, signed out. */
    fun forgetUser() {
        noSavedFace()
        SharedPrefsStore.isLogin = false
        SharedPrefsStore.uId = ""
        SharedPrefsStore.accountId = ""
    }

    /** The selfie screen that [from] started for a result takes a picture, and [from] gets its answer. */
    fun takeSelfie(from: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val selfie = Robolectric.buildActivity(SnapSelfieActivity::class.java, started.intent).setup().get()
        selfie.findViewById<View>(com.talvodex.weshot.cn.R.id.record)!!.performClick()
        TestApp.waitFor("the selfie") { selfie.isFinishing }
        shadowOf(from).receiveResult(started.intent, shadowOf(selfie).resultCode, shadowOf(selfie).resultIntent)
    }

    /** Each activity's end time (ms) under "activityId<id>", as the second main screen keeps it from the activity list. */
    fun keepEndTimes() {
        val prefs = SharedPrefsStore.preferences!!.edit()
        AppConfigViewModel().activityList.value!!.forEach { prefs.putLong("activityId${it.id}", (it.finish_time ?: 0) * 1000L) }
        prefs.commit()
    }
}

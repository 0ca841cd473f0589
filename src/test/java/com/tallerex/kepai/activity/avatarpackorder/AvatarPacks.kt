package com.tallerex.kepai.activity.avatarpackorder

import app.net.ApiClientFactory
import app.net.OssUploader
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.orderId
import app.prefs.uId
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.models.AvatarPackOrder
import io.reactivex.Observable
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** What the avatar tests share: a photo uploaded to the backend stand-in, its pack orders, a login. */
object AvatarPacks {
    private val api get() = TestApp.backendUrl.let { ApiClientFactory.api }

    /** A 320x400 photo (a face-coloured oval), uploaded as the picker uploads; its URL. */
    fun photoUrl(): String {
        val img = BufferedImage(320, 400, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color.LIGHT_GRAY; fillRect(0, 0, 320, 400); color = Color(0xF2C8A0); fillOval(80, 60, 160, 220); dispose() }
        val file = File.createTempFile("face", ".png").also { ImageIO.write(img, "png", it) }
        val token = api.getToken(mapOf()).blockingFirst().data!!.token
        return Observable.create(OssUploader(token, file.name, file.path)).blockingFirst() as String
    }

    fun orders(): List<AvatarPackOrder> = api.avatarOrderList(mapOf()).blockingFirst().data?.list ?: emptyList()

    /** Waits until no pack of the device is queued or being made. */
    fun idle() = TestApp.waitFor("the packs to be made", 20_000) { orders().none { it.status == 0 || it.status == 1 } }

    /** A done pack of the device: an existing one, or one made now from an uploaded photo. */
    fun donePack(): AvatarPackOrder {
        idle()
        orders().firstOrNull { it.status == 2 && it.gender == 2 }?.let { return it }
        api.generate(mapOf("want_packet" to 3, "image_list" to "[\"${photoUrl()}\"]", "gender" to 2)).blockingFirst()
        idle()
        return orders().first { it.status == 2 && it.gender == 2 }
    }

    /** Signs in at the backend (a new WeChat code) and keeps the user in the session, as WeChat login does. */
    fun login() {
        val model = api.wxLogin(mapOf("wx_code" to "code-" + System.nanoTime())).blockingFirst().data!!
        SharedPrefsStore.uId = model.user_info.uid
        SharedPrefsStore.accountId = model.sid
        SharedPrefsStore.isLogin = true
    }

    /** Signs out again, so that later tests start logged out. */
    fun logout() {
        SharedPrefsStore.uId = ""
        SharedPrefsStore.accountId = ""
        SharedPrefsStore.orderId = ""
        SharedPrefsStore.isLogin = false
    }
}

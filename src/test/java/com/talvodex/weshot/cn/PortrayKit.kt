package com.talvodex.weshot.cn

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.FaceDetector
import android.net.Uri
import app.net.ApiClientFactory
import app.net.createAiProfile
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.isLogin
import app.prefs.uId
import com.tallerex.kepai.models.PortrayResultTaskModel
import com.tallerex.kepai.models.ProfileModel
import ni.OssUploader
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** What the portrait tests share: the device's media, its face detector, a signed-in user, profiles made at the backend. */
object PortrayKit {
    /** The device's MediaStore: [files] are its photos and videos; what the app saves lands in [saved]. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(p!!).apply {
                files.forEachIndexed { i, f ->
                    val video = f.name.endsWith(".mp4")
                    addRow(arrayOf(i + 1L, f.path, if (video) "video/mp4" else "image/png", f.name, "Camera", if (video) 3000L else 0L, 64, 64))
                }
            }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            saved.add(File.createTempFile("saved", values?.getAsString("_display_name")))
            return Uri.withAppendedPath(uri, saved.size.toString()).also {
                shadowOf(context!!.contentResolver).registerOutputStream(it, saved.last().outputStream())
            }
        }
    }

    val files = mutableListOf<File>()
    val saved = mutableListOf<File>()

    /** The host's face detector (the native one does not run here): one face in the middle of a photo that is not one flat colour. */
    @Implements(FaceDetector::class)
    class Faces {
        @RealObject lateinit var real: FaceDetector

        @Implementation
        fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int {
            if (bitmap.getPixel(0, 0) == bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)) return 0
            val face = ReflectionHelpers.callConstructor(FaceDetector.Face::class.java, ReflectionHelpers.ClassParameter(FaceDetector::class.java, real))
            ReflectionHelpers.setField(face, "mMidPointX", bitmap.width / 2f)
            ReflectionHelpers.setField(face, "mMidPointY", bitmap.height / 2f)
            ReflectionHelpers.setField(face, "mEyesDist", minOf(bitmap.width, bitmap.height) / 6f)
            faces[0] = face
            return 1
        }
    }

    fun setUp() {
        TestApp.backendUrl
        files.clear()
        saved.clear()
        Robolectric.setupContentProvider(Media::class.java, "media")
        SharedPrefsStore.isLogin = true
        SharedPrefsStore.uId = "42"
        SharedPrefsStore.accountId = "sid42"
    }

    /** A photo of [size] px: a face (a light disc on a dark ground) or, [flat], one colour only. */
    fun photo(name: String, size: Int = 256, flat: Boolean = false): File {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 60, 90)
        g.fillRect(0, 0, size, size)
        if (!flat) {
            g.color = Color(230, 190, 160)
            g.fillOval(size / 4, size / 4, size / 2, size / 2)
        }
        g.dispose()
        return File.createTempFile("portray_$name", ".png").also { ImageIO.write(image, "png", it); files.add(it) }
    }

    /** A profile made the picker's way: five photos uploaded, then create_profile. */
    fun profile(): ProfileModel {
        val urls = (1..5).map { i ->
            val token = ApiClientFactory.api.getToken(mapOf()).blockingFirst().data!!.token
            OssUploader.uploadImage(photo("face$i").path, token).blockingFirst()
        }
        return ApiClientFactory.api.createAiProfile(mapOf("image_list" to com.google.gson.Gson().toJson(urls), "gender" to 1))
            .blockingFirst().data
    }

    /** [n] profiles of this device at the backend (made when there are fewer). */
    fun profiles(n: Int): List<ProfileModel> {
        while (ApiClientFactory.api.getProfileList(mapOf()).blockingFirst().data!!.list.size < n) profile()
        return ApiClientFactory.api.getProfileList(mapOf()).blockingFirst().data!!.list.take(n)
    }

    /** A finished portrait job of [profile] in style 1 (retried while another job of the device was being made). */
    fun doneJob(profile: ProfileModel): PortrayResultTaskModel {
        val id = ApiClientFactory.api.createPortrayOrder(mapOf("style_id" to 1, "portray_id" to "${profile.id}")).blockingFirst().data!!.job_id
        var job: PortrayResultTaskModel
        while (true) {
            job = ApiClientFactory.api.getPortrayTaskList(mapOf()).blockingFirst().data!!.list.first { it.job_id == id }
            if (job.status == 3L) return job
            if (job.status == 4L) ApiClientFactory.api.retryPortrayTask(mapOf("retry_id" to id)).blockingFirst()
            Thread.sleep(200)
        }
    }

    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
}

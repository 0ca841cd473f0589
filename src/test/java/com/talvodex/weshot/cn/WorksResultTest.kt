/*
 * Covers the export screen reached at the end of the real save flow. save() first declares the
 * host encoder and pins external storage. WorksKit.resultIntent then renders a template through
 * the render and saving screens, so the intent carries the path of a video that was actually
 * written. The screen is built from that intent and torn down in close(). Each test clicks one
 * binding view and checks what follows through Robolectric shadows: a permission request, a
 * MediaStore insert, a chooser intent or a started activity.
 */
package com.talvodex.weshot.cn

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.tallerex.kepai.activity.export.ExportActivity
import com.tallerex.kepai.activity.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** The result screen, opened by the saving screen: save to album, share, home, back. */
@RunWith(RobolectricTestRunner::class)
class WorksResultTest {
    private lateinit var screen: ActivityController<ExportActivity>
    private val result get() = screen.get()
    private lateinit var video: File

    @Before
    fun save() {
        TestApp.backendUrl
        // The encoder must be declared before resultIntent runs, because the saving screen encodes
        // the video.
        WorksKit.declareEncoder()
        WorksKit.keepExternalStorage()
        val intent = WorksKit.resultIntent()
        video = File(intent.getStringExtra("path")!!)
        screen = Robolectric.buildActivity(ExportActivity::class.java, intent).setup()
    }

    @After
    fun close() {
        screen.pause().stop().destroy()
    }

    @Test
    fun saveToAlbumCopiesTheVideoIntoMediaStore() {
        // With the permission granted up front, the save click goes straight to writing, without
        // any request.
        shadowOf(WorksKit.app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // the host's MediaStore numbers its rows from 1; its first video row is written to this stream
        val mediaStore = shadowOf(result.contentResolver)
        val album = ByteArrayOutputStream()
        // Every byte the screen writes to that first video row lands in album.
        mediaStore.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), album)

        // titleText acts as the save-to-album button.
        result.binding.titleText.performClick()
        val entry = mediaStore.insertStatements.last()
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, entry.uri)
        assertEquals("video/mp4", entry.contentValues.getAsString(MediaStore.Video.Media.MIME_TYPE))
        assertEquals(Environment.DIRECTORY_DCIM, entry.contentValues.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
        // The album copy holds exactly the bytes of the saved video.
        assertArrayEquals(video.readBytes(), album.toByteArray())
        assertEquals(result.getString(R.string.save_to_album_sucess), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveAsksForStorageAndReportsARefusal() {
        // Without the permission, the click only requests it, under ExportActivity.REQUEST_CODE,
        // and inserts nothing yet.
        result.binding.titleText.performClick()
        val asked = shadowOf(result).lastRequestedPermission
        assertEquals(ExportActivity.REQUEST_CODE, asked.requestCode)
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        assertTrue(shadowOf(result.contentResolver).insertStatements.isEmpty())

        // Feeds back a denial the way the platform would report one.
        result.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(result.getString(R.string.save_to_album_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(result.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun shareOffersTheVideoThroughTheFileProvider() {
        result.binding.subtitleText.performClick()
        val chooser = shadowOf(result).nextStartedActivityForResult
        assertEquals(1, chooser.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val send = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "video/*"), listOf(send.action, send.type))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI belongs to the app's FileProvider authority, taken from the provider_name
        // string.
        assertEquals(result.getString(R.string.provider_name), uri.authority)
        // Querying the URI through the resolver must report the video's file name and its length
        // in bytes.
        result.contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(video.name, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(video.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }

    @Test
    fun homeOpensTheMainScreenAndBackLeaves() {
        // Home starts the main screen and leaves this screen open. The back view, imageView,
        // finishes it.
        result.binding.avatarImage.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
        assertTrue(!result.isFinishing)
        result.binding.imageView.performClick()
        assertTrue(result.isFinishing)
    }
}

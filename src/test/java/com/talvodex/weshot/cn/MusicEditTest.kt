/*
 * Covers background music on the render screen: picking a device song through SelectMusicActivity,
 * trimming it against the template's length, setting its volume and resetting to the template's
 * music. Device audio comes from DeviceAudio, registered under the MediaStore authority, and each
 * row's file is also served as an input stream for its content uri. Each flow starts from
 * RenderFlow.slides(), opens the picker with openPicker, builds the picker from the Intent the
 * render screen sent and hands the picker's result back with RenderFlow.answer. What reaches the
 * scene is read with RenderFlow.nextUserMap.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.musicedit.MusicFragment
import app.video.engine.audio.MusicList
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity
import com.tallerex.kepai.models.MusicFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Music: music from the device, reset to the template's music, the trim window on the waveform, volume. */
@RunWith(RobolectricTestRunner::class)
class MusicEditTest {
    /**
     * Read only so the getter runs; the value is discarded.
     */
    @Before fun setUp() { TestApp.backendUrl }

    private val app get() = RenderFlow.app

    /** The device's audio in the MediaStore: (id, file, name, duration ms) rows. */
    private fun deviceMusic(vararg rows: Array<Any>) {
        // Rows go into the companion because Robolectric creates the provider instance itself;
        // setting up again replaces what the authority serves, and the empty case relies on that.
        DeviceAudio.rows = rows.toList()
        Robolectric.setupContentProvider(DeviceAudio::class.java, MediaStore.AUTHORITY)
        // each row's file, read as a plain stream (see RenderFlow.picked)
        rows.forEach { row -> shadowOf(app.contentResolver).registerInputStreamSupplier(uriOf(row[0] as Long)) { File(row[1] as String).inputStream() } }
    }

    /** The part of the device's MediaStore the app reads: the audio rows and each row's file. */
    class DeviceAudio : ContentProvider() {
        /**
         * Shared by every instance and never cleared, so each test sets it through deviceMusic
         * before the picker reads it.
         */
        companion object { var rows = listOf<Array<Any>>() }
        override fun onCreate() = true
        /**
         * Uri, projection, selection and sort are all ignored: every query returns every row with
         * these four columns, so any filtering by length or by missing file is done by the app.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id", "_data", "_display_name", "duration")).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String = "audio/ogg"
        /**
         * Writes are not supported: insert gives no uri, and delete and update touch no rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Copies a raw resource into the app's external Music directory under the given name,
     * overwriting any file of that name.
     */
    private fun song(raw: Int, name: String): File = File(app.getExternalFilesDir("Music"), name).also { f ->
        app.resources.openRawResource(raw).use { input -> f.outputStream().use { input.copyTo(it) } }
    }

    /**
     * The same content uri is given to the stream supplier, the media player info and the picked
     * path, so all three must match.
     */
    private fun uriOf(id: Long): Uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id.toString())

    /** The music tab, its add button and "from my music": the render screen and the intent it sends. */
    private fun openPicker(render: RenderActivity): android.content.Intent {
        render.requireViewById<View>(R.id.csl_music).performClick()
        // The music tab's view is shown through posted work, so the main looper is run before add
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        render.requireViewById<View>(R.id.add_music).performClick()
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.music_select).visibility)
        render.requireViewById<View>(R.id.tv_from_music_lib).performClick()
        // The Intent is taken off the queue so it can build the picker and later carry the answer
        // back.
        val request = shadowOf(render).nextStartedActivity
        assertEquals(SelectMusicActivity::class.java.name, request.component!!.className)
        return request
    }

    /** An 11 s song from the device picked for [render]. */
    private fun useSong(render: RenderActivity) {
        val request = openPicker(render)
        val file = song(R.raw.countdown, "song.ogg")
        deviceMusic(arrayOf(8L, file.path, "song.ogg", 11000))
        val select = Robolectric.buildActivity(SelectMusicActivity::class.java, request).setup().get()
        // For this 11 s song, tapping use at once, with no preview first, finishes the picker.
        listed(select).getChildAt(0).requireViewById<View>(R.id.tv_try).performClick()
        RenderFlow.answer(render, request, select)
        // Copying the picked music happens after the answer returns, so the path is polled until
        // it is set.
        TestApp.waitFor("the music copied in") { !render.viewModel.bgMusicPath.value.isNullOrEmpty() }
    }

    private fun listed(select: SelectMusicActivity): RecyclerView {
        val list = select.requireViewById<RecyclerView>(R.id.swipe_target)
        // Rows load asynchronously; once the adapter is set, the main looper is run so the rows
        // are laid out and getChildAt finds them.
        TestApp.waitFor("the device's music") { list.adapter != null }
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun deviceMusicIsListedPreviewedAndPicked_andBecomesTheBackgroundMusic() {
        val render = RenderFlow.slides()
        val request = openPicker(render)
        val file = song(R.raw.countdown, "my song.ogg") // 11 s
        deviceMusic(arrayOf(7L, file.path, "my song.ogg", 11000))
        // A duration of 11000 ms and a preparation delay of 0 let ShadowMediaPlayer prepare and
        // play this uri at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uriOf(7)), ShadowMediaPlayer.MediaInfo(11000, 0))

        val select = Robolectric.buildActivity(SelectMusicActivity::class.java, request).setup().get()
        val row = listed(select).getChildAt(0)
        // The name is shown without its space.
        assertEquals("mysong.ogg", row.requireViewById<TextView>(R.id.tv_music_name).text.toString())
        // 11000 ms is shown as 0 minutes 11 seconds.
        assertEquals("0min11s", row.requireViewById<TextView>(R.id.tv_music_duration).text.toString())
        row.performClick() // preview
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(select.mediaPlayer!!.isPlaying)
        assertEquals(View.VISIBLE, row.requireViewById<View>(R.id.tv_try).visibility)
        row.performClick() // a second tap pauses, a third plays on
        assertFalse(select.mediaPlayer!!.isPlaying)
        row.performClick()
        assertTrue(select.mediaPlayer!!.isPlaying)
        row.requireViewById<View>(R.id.tv_try).performClick() // use it
        assertTrue(select.isFinishing)
        val picked = shadowOf(select).resultIntent.getParcelableExtra<MusicFile>("musicPath")!!
        // The picked path is the content uri, not the file path; the render screen copies from it.
        assertEquals(uriOf(7).toString(), picked.path)

        RenderFlow.answer(render, request, select)
        TestApp.waitFor("the music copied in") { !render.viewModel.bgMusicPath.value.isNullOrEmpty() }
        val music = render.viewModel.bgMusicPath.value!!
        assertTrue(file.readBytes().contentEquals(File(music).readBytes()))
        assertEquals(Pair(9900, 11000), render.viewModel.pointRange.value) // the template's length, the music's
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.iv_music_reset).visibility)
        assertEquals(View.INVISIBLE, render.requireViewById<View>(R.id.add_music).visibility)
        // The scene's user map carries the copied path under this key.
        assertEquals(music, RenderFlow.nextUserMap(render).getString("sceneBackgroundAudioFilePath"))
    }

    @Test
    fun onlyTracksOfMoreThanASecondThatExistAreOffered() {
        val render = RenderFlow.slides()
        val request = openPicker(render)
        val short = song(R.raw.pre_countdown, "beep.ogg") // 1 s
        // Only one of these three rows is listed: a 1000 ms song, a 5000 ms row whose file was
        // never written, and a 999 ms row sharing the real file.
        deviceMusic(arrayOf(1L, short.path, "beep.ogg", 1000), arrayOf(2L, File(short.parent, "gone.ogg").path, "gone.ogg", 5000),
            arrayOf(3L, short.path, "blip.ogg", 999))
        val select = Robolectric.buildActivity(SelectMusicActivity::class.java, request).setup().get()
        val list = listed(select)
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).requireViewById<View>(R.id.tv_try).performClick()
        // The same use tap that finished the picker for the 11 s song only shows the try hint
        // here, and the picker stays open.
        assertEquals(select.getString(R.string.try_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(select.isFinishing)

        // With no rows the cursor is empty, and the picker shows its empty view.
        deviceMusic()
        // The earlier request Intent is reused to build a second picker.
        val empty = Robolectric.buildActivity(SelectMusicActivity::class.java, request).setup().get()
        listed(empty)
        assertEquals(View.VISIBLE, empty.requireViewById<View>(R.id.cl_empty_music).visibility)
    }

    @Test
    fun trimWindowOnTheWaveform_volume_andResetToTheTemplatesMusic() {
        val render = RenderFlow.slides()
        useSong(render)
        // The render screen holds exactly one MusicFragment; single throws otherwise.
        val fragment = render.supportFragmentManager.fragments.filterIsInstance<MusicFragment>().single()

        render.requireViewById<View>(R.id.iv_music_trim).performClick()
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.trim_group).visibility)
        val wave = fragment.binding!!.musicEditView.binding.scroll
        // Scrolling by the full content width is clamped at the end, so the window sits at the
        // music's end.
        wave.scrollTo(wave.getChildAt(0).width, 0) // the window dragged to the music's end
        val window = render.viewModel.trimRange.value!!
        // The window is 9900 ms long, the first value of pointRange; ending at 11000 it starts at
        // 11000 minus 9900, that is 1100, with 60 ms allowed either way.
        assertEquals(1100, window.lower, 60) // the window keeps the template's length
        assertEquals(11000, window.upper, 60)
        // The engine's start point follows the window's start.
        assertEquals(window.lower, MusicList.startMs)
        render.viewModel.pointRange.value = Pair(9900, 5000) // a song shorter than the template: told once the finger lifts
        val shortTip = render.getString(R.string.music_short_tip)
        // A down and an up at the same point; the tip appears only on the up.
        fragment.binding!!.musicEditView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertFalse(shortTip == ShadowToast.getTextOfLatestToast())
        fragment.binding!!.musicEditView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(shortTip, ShadowToast.getTextOfLatestToast())

        render.requireViewById<View>(R.id.iv_music_volume).performClick()
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.volume_group).visibility)
        assertEquals(View.INVISIBLE, render.requireViewById<View>(R.id.trim_group).visibility)
        val volume = render.requireViewById<SeekBar>(R.id.seek_bar_volume_progress)
        volume.progress = 30
        // Setting progress alone does not update the view model, which reacts when tracking stops,
        // so that listener is called by hand.
        shadowOf(volume).onSeekBarChangeListener.onStopTrackingTouch(volume)
        assertEquals(30, render.viewModel.progress.value)
        // Progress 30 of 100 reaches the scene as 0.3.
        assertEquals(0.3, RenderFlow.nextUserMap(render).getDouble("sceneBackgroundAudioVolume"), 0.001)

        render.requireViewById<View>(R.id.iv_music_reset).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(render.getString(R.string.reset_music), ask.requireViewById<TextView>(R.id.tv_title).text.toString())
        // The second action in the reset dialog confirms it.
        ask.requireViewById<View>(R.id.tv_action2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the reset the path is empty, the volume is back to 100, the add button shows again
        // and the scene no longer gets the path key.
        assertEquals("", render.viewModel.bgMusicPath.value)
        assertEquals(100, render.viewModel.progress.value)
        assertEquals(View.VISIBLE, render.requireViewById<View>(R.id.add_music).visibility)
        assertFalse(RenderFlow.nextUserMap(render).has("sceneBackgroundAudioFilePath"))
    }

    /**
     * JUnit has no int overload with a delta, and Kotlin does not widen Int to Double, so ints are
     * compared within the delta here.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) =
        assertTrue("$actual is not $expected ± $delta", kotlin.math.abs(expected - actual) <= delta)
}

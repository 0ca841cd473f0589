/*
 * Plays back or shows an exported work and lets the user save it to the album. The launcher passes
 * a media path, a display ratio and an optional isLocal flag as intent extras. When isLocal is
 * true or absent, onCreate builds a SimpleExoPlayer and a progressive media source for the path;
 * otherwise it loads the path as a picture with Glide. It then wires click listeners, each built
 * with this activity. saveToAlbum copies local files into the DCIM album and hands remote ones to
 * saveDownload. The player and the download subscriptions live as long as the activity and are
 * released in onDestroy, while onPause and onResume only toggle play-when-ready.
 */
package com.tallerex.kepai.activity.export

import com.tallerex.kepai.models.UserJobModel
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.talvodex.weshot.cn.R
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.download.VideoDownloader
import app.media.BitmapSaver

import app.view.util.CommonUtilsKt.showToast
import app.base.BaseBindingActivity
import app.export.ExportAspectRatioRunnable
import app.export.ExportBackListener
import app.export.ExportHomeListener
import app.export.ExportPlaybackToggleListener
import app.export.ExportPlayerListener
import app.export.ExportSaveAlbumListener
import app.export.ExportShareListener
import app.databinding.PlayerBinding

import permissions.dispatcher.PermissionUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

class ExportActivity : BaseBindingActivity<PlayerBinding>() {

    /**
     * Set in onCreate and released and nulled in onDestroy; the other lifecycle methods use safe
     * calls, so they do nothing once the player is gone.
     */
    @JvmField
    var player: SimpleExoPlayer? = null

    @JvmField
    var mediaPath: String? = null

    /**
     * Overwritten in onCreate from the "videoRatio" extra, and this initializer value is also the
     * default used when that extra is absent.
     */
    @JvmField
    var videoRatio: Float = 1.7777778f

    /**
     * Holds the saveDownload subscriptions so onDestroy can dispose them, which stops a pending
     * save from reaching its toast after the activity is gone.
     */
    private val downloads = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoRatio = getIntent().getFloatExtra("videoRatio", 1.7777778f)
        mediaPath = getIntent().getStringExtra("path")

        val trackSelector = DefaultTrackSelector(this)

        val renderersFactory = DefaultRenderersFactory(this)

        val loadControl = DefaultLoadControl()

        // onCreate runs on the main thread, which has a looper, so myLooper() normally returns it
        // and the main looper is only a fallback; the player must be accessed from this looper's
        // thread.
        val looper: Looper = Looper.myLooper() ?: Looper.getMainLooper()

        val clock: Clock = Clock.DEFAULT

        val analyticsCollector = DefaultAnalyticsCollector(clock)

        // The singleton is shared by the whole process rather than created per activity.
        val bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)

        player = SimpleExoPlayer.Builder(this, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .setAnalyticsCollector(analyticsCollector)
            .setClock(clock)
            .setLooper(looper)
            .build()
        // This is set before prepare, so playback starts as soon as the source is ready, without a
        // separate play call.
        player!!.setPlayWhenReady(true)

        val dataSourceFactory = DefaultDataSourceFactory(
            this, Util.getUserAgent(this, "kePai")
        )
        // Produces Extractor instances for parsing the media data.
        val extractorsFactory = DefaultExtractorsFactory()

        // With the dummy session manager the source is handled as unprotected media.
        val drmSessionManager: DrmSessionManager = DrmSessionManager.DUMMY

        val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

        // Besides the error policy there is a continue-loading check every 1024 * 1024 =
        // 1,048,576 bytes. Uri.parse throws on a null string, so a missing "path" extra fails
        // here.
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setDrmSessionManagerProvider { drmSessionManager }
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setContinueLoadingCheckIntervalBytes(1024 * 1024)
            .createMediaSource(MediaItem.fromUri(Uri.parse(mediaPath)))

        // isLocal defaults to true, so the first start overload always plays the path as video. A
        // false value skips prepare, which leaves the player without media, and shows the path as
        // a picture instead.
        if (intent.getBooleanExtra("isLocal", true)) player?.prepare(videoSource) else showPicture()

        (binding as PlayerBinding).playerView.setPlayer(player)
        player?.addListener(ExportPlayerListener(this))
        // post queues the aspect-ratio runnable on the frame's message queue, so it runs after
        // onCreate returns. Any exception thrown while posting is swallowed, so the rest of the
        // setup still runs.
        try {
            (binding as PlayerBinding).frame.post(ExportAspectRatioRunnable(this))
        } catch (e: Exception) {
        }
        (binding as PlayerBinding).titleText.setOnClickListener(ExportSaveAlbumListener(this))
        (binding as PlayerBinding).subtitleText.setOnClickListener(ExportShareListener(this))
        (binding as PlayerBinding).frame.setOnClickListener(ExportPlaybackToggleListener(this))
        (binding as PlayerBinding).imageView.setOnClickListener(ExportBackListener(this))
        (binding as PlayerBinding).avatarImage.setOnClickListener(ExportHomeListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        downloads.dispose()
        // Playback is stopped before release. A released player cannot be reused, so the field is
        // nulled and later safe calls skip it.
        player?.setPlayWhenReady(false)
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing only clears play-when-ready and keeps the loaded media and position, so onResume
        // continues from the same point.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for REQUEST_CODE are handled. When verifyPermissions reports the
        // permissions as granted, the save is run again through saveToAlbum; otherwise the failure
        // toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                saveToAlbum()
            } else {
                showToast(getString(R.string.save_to_album_failed))
            }
        }
    }

    /**
     * Builds PlayerBinding by hand, looking up each required view in turn inside nested null
     * checks. id is updated before each lookup, so it always names the view being searched. If a
     * lookup returns null, control falls through to the throw with that id. For example, a layout
     * without iv_done passes the iv_back check, sets id to R.id.iv_done, finds null and reports
     * that resource name. The root view must be a ConstraintLayout for the final cast.
     */
    public override fun createBinding(): PlayerBinding {
        val view: View =
            getLayoutInflater().inflate(R.layout.activity_export, null, false)
        var id = R.id.afl_preview
        val preview = view.findViewById<AspectRatioFrameLayout>(R.id.afl_preview)
        if (preview != null) {
            id = R.id.cl_header
            val header = view.findViewById<ConstraintLayout>(R.id.cl_header)
            if (header != null) {
                id = R.id.container
                val container = view.findViewById<ConstraintLayout>(R.id.container)
                if (container != null) {
                    id = R.id.cv_holder
                    val holder = view.findViewById<CardView>(R.id.cv_holder)
                    if (holder != null) {
                        id = R.id.iv_back
                        val back = view.findViewById<ImageView>(R.id.iv_back)
                        if (back != null) {
                            id = R.id.iv_done
                            val done = view.findViewById<AppCompatImageView>(R.id.iv_done)
                            if (done != null) {
                                id = R.id.iv_video_control
                                val videoControl = view.findViewById<ImageView>(R.id.iv_video_control)
                                if (videoControl != null) {
                                    id = R.id.player_view
                                    val playerView = view.findViewById<PlayerView>(R.id.player_view)
                                    if (playerView != null) {
                                        id = R.id.save
                                        val save = view.findViewById<TextView>(R.id.save)
                                        if (save != null) {
                                            id = R.id.share
                                            val share = view.findViewById<TextView>(R.id.share)
                                            if (share != null) {
                                                id = R.id.tv_title
                                                val title = view.findViewById<TextView>(R.id.tv_title)
                                                if (title != null) {
                                                    return PlayerBinding(
                                                        view as ConstraintLayout,
                                                        preview,
                                                        header,
                                                        container,
                                                        holder,
                                                        back,
                                                        done,
                                                        videoControl,
                                                        playerView,
                                                        save,
                                                        share,
                                                        title
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun saveToAlbum() {
        // Works with isLocal false are downloaded rather than copied. With a null mediaPath,
        // neither branch does anything.
        if (!intent.getBooleanExtra("isLocal", true)) return mediaPath?.let { saveDownload(it) } ?: Unit
        mediaPath?.let { url ->
            val contentResolver = getContentResolver()
            // The millisecond timestamp gives each save its own name; two saves one second apart
            // get numbers that differ by about 1000.
            val filename = "${System.currentTimeMillis()}.mp4"
            // From Android Q the video is inserted through MediaStore with DCIM as its relative
            // path. Older versions open a stream on a file directly in the public DCIM directory.
            val outputStream: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.Video.Media.DISPLAY_NAME, filename)
                    put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                    put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                }

                // insert can return null; then no stream is opened, outputStream stays null and
                // the save is reported as failed.
                val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                uri?.let {
                    contentResolver.openOutputStream(it)
                }
            } else {
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val file = File(directory, filename)
                FileOutputStream(file)
            }
            var isSuccess = false
            // use closes the output stream even when the copy throws.
            outputStream?.use { output ->
                val input = FileInputStream(url)
                // The file is copied in 1024-byte chunks until read returns -1; a 2,500-byte file
                // takes reads of 1024, 1024 and 452 bytes.
                val buffer = ByteArray(1024)
                try {
                    var count = input.read(buffer)
                    while (count != -1) {
                        output.write(buffer, 0, count)
                        count = input.read(buffer)
                    }
                    input.close()
                    output.close()
                    // This is set only after the whole copy and both closes succeed, so an
                    // exception midway leads to the failure toast.
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    input.close()
                }
            }
            if (isSuccess) {
                showToast(getString(R.string.save_to_album_sucess))
            } else {
                showToast(getString(R.string.save_to_album_failed))
            }
        }
    }

    /** A work that is not on the device (isLocal false: a picture URL of the digg ranking) shows as a picture. */
    private fun showPicture() {
        // The view is found with findViewById rather than through the binding, and the !! throws
        // if the layout has no iv_picture.
        val picture = findViewById<ImageView>(R.id.iv_picture)!!
        picture.visibility = View.VISIBLE
        // Glide loads mediaPath asynchronously into the view, which was made visible just before.
        Glide.with(this).load(mediaPath).into(picture)
    }

    /** Such a work is downloaded, then saved to the album as what its file is. */
    private fun saveDownload(url: String) {
        // The extension comes from the URL: one ending in /a.png gives work_<millis>.png, and a
        // URL without a recognised extension falls back to jpg. The file goes into the app cache
        // directory.
        val file = File(cacheDir, "work_${System.currentTimeMillis()}." + MimeTypeMap.getFileExtensionFromUrl(url).ifEmpty { "jpg" })
        // The download and the album save both run on the io scheduler, and only the Boolean
        // result reaches the main thread. There, true shows the success toast, while false or any
        // error shows the failure toast.
        downloads.add(VideoDownloader().download(url, file).map { BitmapSaver.saveToAlbum(this, it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(getString(if (it) R.string.save_to_album_sucess else R.string.save_to_album_failed)) },
                { showToast(getString(R.string.save_to_album_failed)) }))
    }

    companion object {
        /**
         * onRequestPermissionsResult matches results against this request code.
         */
        const val REQUEST_CODE = 0

        @JvmStatic
        fun start(context: Context, videoPath: String, videoRatio: Float) {
            val intent = Intent(context, ExportActivity::class.java).apply {
                putExtra("path", videoPath)
                putExtra("videoRatio", videoRatio)
            }
            context.startActivity(intent)
        }

        /** collections: a digg-rank work (ranking, user picture) opens here with its work and activity in the extras. */
        @JvmStatic
        fun start(context: Context, path: String, ratio: Float, name: String, from: Int, isLocal: Boolean, job: UserJobModel, activityId: String) {
            // isLocal picks video playback or picture display in onCreate, and copying or
            // downloading in saveToAlbum.
            context.startActivity(Intent(context, ExportActivity::class.java).putExtra("path", path).putExtra("videoRatio", ratio)
                .putExtra("name", name).putExtra("from", from).putExtra("isLocal", isLocal).putExtra("job", job).putExtra("activityId", activityId))
        }
    }

}

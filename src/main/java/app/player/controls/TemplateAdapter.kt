package app.player.controls

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.danikula.videocache.HttpProxyCacheServer
import com.opensource.svgaplayer.SVGAImageView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.customviews.DownloadProgressView
import com.tallerex.kepai.customviews.DownloadView
import com.tallerex.kepai.customviews.SeekView
import com.tallerex.kepai.models.KePaiTemplateModel

import app.databinding.PlayerItemBinding
import app.home.category.FxSection
import app.prefs.SharedPrefsStore
import app.prefs.isVip
import customviews.listeners.RecordProgressState

import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.BlurTransformation

import java.lang.ref.WeakReference
import java.util.Objects

/**
 * Adapter that shows each template as a card with a looping, muted-free video preview, streamed
 * through the application's cache proxy by an ExoPlayer built on every bind. It also switches
 * between the two download controls by displayMode and shows a VIP badge.
 */
class TemplateAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((KePaiTemplateModel) -> Unit)? = null
    /**
     * Backing list indexed by position in both getItemCount and onBindViewHolder, so every bound
     * position must be below its size; replacing or editing it needs the usual RecyclerView notify
     * call.
     */
    var models: MutableList<KePaiTemplateModel> = mutableListOf()
    /**
     * FxSection.Fx shows the DownloadProgressView and hides the title; any other value shows the
     * DownloadView and the material count title.
     */
    var displayMode = FxSection.Slides
    /**
     * Each bind appends a weak reference to its new player, so releasePlayers can reach players
     * without keeping them alive once the views drop them.
     */
    var players = ArrayList<WeakReference<Player>>()

    /**
     * Calls release() on every player that is still reachable; collected entries are skipped and the
     * list is not cleared.
     */
    fun releasePlayers() {
        players?.forEach {
            it.get()?.release()
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Builds a new SimpleExoPlayer for every bind, after releasing the one a recycled holder still
     * carries, then wires the media source, surface callbacks, click handlers, blurred cover and
     * VIP badge for the model at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns ItemHolder, so this cast holds for holders from this
        // adapter.
        val item = (holder as ItemHolder)
        val model = models[position]
        val progressState = RecordProgressState.IDLE

        val container = item.binding.player
        // The player left on the PlayerView by an earlier bind of this holder; it is null on a
        // fresh holder or after releaseHolderPlayer cleared it.
        var simplePlayer = container.player as? SimpleExoPlayer
        var player: SimpleExoPlayer? = simplePlayer
        // Any exception from releasing the old player is swallowed so the new bind still goes
        // ahead.
        try {
            player?.release()
        } catch (e: Exception) {
        }


        // Width over height as floats, e.g. 720 by 1280 gives 0.5625 for a portrait frame; a
        // height of 0 yields Infinity, or NaN when both are 0.
        item.binding.playerFrame.setAspectRatio((model.width.toFloat() / model.height.toFloat()))

        val context = item.binding.root.context

        val renderersFactory: DefaultRenderersFactory = DefaultRenderersFactory(context)
        val trackSelector = DefaultTrackSelector(context)
        val loadControl: DefaultLoadControl = DefaultLoadControl()
        val bandwidthMeter =
            DefaultBandwidthMeter.getSingletonInstance(context)
        // The player's callbacks run on this looper: the calling thread's if it has one, else the
        // main looper.
        val looper: Looper = Looper.myLooper() ?: Looper.getMainLooper()
        val analyticsCollector =
            DefaultAnalyticsCollector(Clock.DEFAULT)

        // Each bind gets its own renderers, track selector and load control; only the bandwidth
        // meter is a shared singleton.
        simplePlayer = SimpleExoPlayer.Builder(
            context,
            renderersFactory,
            trackSelector,
            DefaultMediaSourceFactory(context),
            loadControl,
            bandwidthMeter,
            analyticsCollector
        ).setClock(Clock.DEFAULT)
            .setLooper(looper)
            .build()
        player = simplePlayer
        // Stored weakly so releasePlayers can release this player later without this list keeping
        // it alive.
        players.add(WeakReference(player))

        // Clamping 1.0 into the range 0 to 1 gives 1.0, so the preview plays at full volume; the
        // comparison below skips the set when it already is.
        val volume: Float =
            Util.constrainValue(
                1.0f,
                0.0f,
                1.0f
            )
        if (simplePlayer.volume != volume) {
            simplePlayer.volume = volume
        }
        container.setPlayer(player)
        // REPEAT_MODE_ONE loops the single preview item endlessly.
        simplePlayer.repeatMode = Player.REPEAT_MODE_ONE
        // Only the item at adapter position 0 starts playing once ready; other items are prepared
        // but wait for a tap. NO_POSITION (-1) also gives false.
        simplePlayer.playWhenReady = holder.adapterPosition == 0
        val dataSourceFactory = DefaultDataSourceFactory(
            item.binding.root.context,
            Util.getUserAgent(item.binding.root.context, "ExoTest")
        )
        val extractorsFactory = DefaultExtractorsFactory()
        // Previews are built without DRM support, so protected content cannot be played.
        val drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED
        val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

        // Serve the preview from the local cache proxy: the cached file, a proxied URL or the original URL.
        val appContext: Context = CommonApplication.getAppContext()
        val application = appContext.applicationContext as CommonApplication
        // The proxy is created lazily on the application object and then shared by every later
        // bind.
        var proxy = application.proxy
        if (proxy == null) {
            proxy = HttpProxyCacheServer(application)
            application.proxy = proxy
        }
        var previewVideo: String? = model.preview_video
        // Throws NullPointerException with this message when the model has no preview URL, before
        // the proxy is asked for anything.
        Objects.requireNonNull(previewVideo, "Url can't be null!")
        previewVideo = proxy.getProxyUrl(previewVideo)
        val uri = previewVideo?.let { Uri.parse(it) }
        // 1048576 bytes is 1 MiB: the progressive loader checks whether to keep loading after each
        // such chunk is read.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setDrmSessionManagerProvider { drmSessionManager }
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setContinueLoadingCheckIntervalBytes(1048576)
            .createMediaSource(MediaItem.fromUri(uri!!))

        // A new listener goes onto each newly built player, so listeners do not pile up on one
        // player across binds.
        val downloadProgressListener =
            PlayerStateListener(
                item,
                player
            )
        simplePlayer.addListener(downloadProgressListener)

        // Fx mode uses the progress view and hides the title; the other mode uses the download
        // view and shows how many materials the template needs.
        if (displayMode == FxSection.Fx) {
            item.binding.downloadProgress.visibility = View.VISIBLE
            item.binding.download.visibility = View.INVISIBLE

            model.bindProgressView(item.binding.downloadProgress)
            item.binding.downloadProgress.setUIMode(progressState)
            // The tag ties the visible control to this model's id; a later bind of the same view
            // overwrites it.
            item.binding.downloadProgress.tag = model.id
            item.binding.title.visibility = View.INVISIBLE

        } else {
            item.binding.downloadProgress.visibility = View.INVISIBLE
            item.binding.download.visibility = View.VISIBLE

            model.bindProgressView(item.binding.download)
            item.binding.download.setUIMode(progressState)

            item.binding.download.tag = model.id
            item.binding.title.visibility = View.VISIBLE
            // Missing counts count as 0, e.g. 2 videos and 1 picture give 3 and the plural string;
            // 0 or 1 uses the singular string.
            val materialCount: Int = (model.user_video?:0) + (model.user_pic?:0)
            if (materialCount > 1) {
                item.binding.title.text = item.binding.title.context.getString(R.string.material_counts,materialCount)
            } else {
                item.binding.title.text = item.binding.title.context.getString(R.string.material_count,materialCount)
            }

        }

        // Prepared after the listener, repeat mode and playWhenReady are set, so loading starts
        // with that configuration and the first item plays as soon as it is ready.
        simplePlayer.prepare(mediaSource)

        // The loading animation covers the card until the video surface becomes available.
        val svgImageView = item.binding.svg
        svgImageView.visibility = View.VISIBLE
        svgImageView.startAnimation()

        // Throws ClassCastException unless the PlayerView's video surface is a TextureView.
        val textureView = item.binding.player.videoSurfaceView as TextureView

        // Captured before it is replaced so each new callback can forward to it and keep its
        // behaviour.
        val originalListener: TextureView.SurfaceTextureListener? =
            textureView.getSurfaceTextureListener()
        item.binding.player.videoSurfaceView
            .let {

                (it as TextureView).surfaceTextureListener =

                    object : TextureView.SurfaceTextureListener {

                        // Once the surface exists the loading animation is hidden and the cover
                        // shown; the play icon stays hidden because a fresh surface is treated as
                        // playing.
                        override fun onSurfaceTextureAvailable(
                            surface: SurfaceTexture,
                            p1: Int,
                            p2: Int
                        ) {
                            item.binding.svg.visibility = View.GONE
                            item.binding.cover.visibility = View.VISIBLE
                            item.binding.icon.visibility = View.GONE
                            originalListener?.onSurfaceTextureAvailable(surface, p1, p2)
                        }

                        // Restores the loading state; the forwarded result is returned, or false
                        // when there was no earlier listener, which tells TextureView not to
                        // release the SurfaceTexture itself.
                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {

                            val ret = originalListener?.onSurfaceTextureDestroyed(surface)

                            item.binding.svg.visibility = View.VISIBLE
                            item.binding.cover.visibility = View.GONE
                            item.binding.icon.visibility = View.INVISIBLE
                            return ret ?: false
                        }

                        override fun onSurfaceTextureSizeChanged(
                            surface: SurfaceTexture,
                            p1: Int,
                            p2: Int,
                        ) {
                            originalListener?.onSurfaceTextureSizeChanged(surface, p1, p2)
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                            originalListener?.onSurfaceTextureUpdated(surface)
                        }
                    }
            }
        // Starts hidden, which the click listener reads as "playing", so the first tap pauses.
        item.binding.icon.visibility = View.INVISIBLE

        val originOnClickListener =
            object : View.OnClickListener {

                override fun onClick(view: View?) {
                    // Works on the player built in this bind, captured in the closure.
                    val current = player ?: return
                    // The icon's visibility mirrors the last value passed to playWhenReady: it is
                    // visible after false and hidden after true.
                    if (item.binding.icon.visibility == View.VISIBLE) {
                        current.playWhenReady = true
                        item.binding.icon.visibility = View.INVISIBLE
                    } else {
                        current.playWhenReady = false
                        item.binding.icon.visibility = View.VISIBLE
                    }
                }

            }
        // A tap anywhere on the card toggles play and pause of this item's preview.
        item.binding.card.setOnClickListener(originOnClickListener)

        val progressView = item.binding.downloadProgress
        // Both download controls get debounced listeners with a 500 ms interval, this adapter and
        // the model; only the one left VISIBLE for the current displayMode can receive taps.
        progressView.setOnClickListener(
            DebouncedClickListener(
                progressView, 500L, this@TemplateAdapter, model
            )
        )

        val downloadView = item.binding.download
        downloadView.setOnClickListener(
            DebouncedTemplateClickListener(
                downloadView, 500L, this@TemplateAdapter, model
            )
        )

        // Loads the cover with a blur of radius 15, sized to the item view's current width and
        // height at bind time.
        let {
            var requestBuilder = Glide.with(item.binding.root.context).load(model.cover)

            requestBuilder = requestBuilder.transform(BlurTransformation(15))

            requestBuilder
        }.override(holder.itemView.width, holder.itemView.height)

            .into(item.binding.cover)



        // The VIP badge shows only when the user is not VIP and the model has vip == 1; VIP users
        // never see it.
        if (!SharedPrefsStore.isVip) {
            if (model.vip == 1) {
                item.binding.image.visibility = View.VISIBLE
            } else {
                item.binding.image.visibility = View.INVISIBLE
            }
        } else {
            item.binding.image.visibility = View.INVISIBLE
        }
    }

    /**
     * Called when a holder cannot be recycled because of transient state; its player is released
     * first, then the default result decides whether it is recycled anyway.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        releaseHolderPlayer(holder)
        return super.onFailedToRecycleView(holder)
    }

    /**
     * Releasing and then clearing the PlayerView's player means the next bind of this holder finds
     * null and does not release the same player a second time; holders of other types are ignored.
     */
    private fun releaseHolderPlayer(holder: RecyclerView.ViewHolder) {
        val container = (holder as? ItemHolder)?.binding?.player ?: return
        container.player?.release()
        container.player = null
    }

    /**
     * Inflates the item layout and looks up each required view in a fixed order; the holder is
     * created only when all of them exist.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template_show, parent, false)
        // Bind the item layout; the id of the first missing view is reported.
        var missingId = R.id.container
        val playerFrame = view.findViewById<AspectRatioFrameLayout>(R.id.container)
        if (playerFrame != null) {
            missingId = R.id.cv_holder
            val cardHolder = view.findViewById<CardView>(R.id.cv_holder)
            if (cardHolder != null) {
                missingId = R.id.download_progress
                val downloadProgress = view.findViewById<DownloadProgressView>(R.id.download_progress)
                if (downloadProgress != null) {
                    missingId = R.id.download_view
                    val download = view.findViewById<DownloadView>(R.id.download_view)
                    if (download != null) {
                        missingId = R.id.fl_video_container
                        val videoContainer = view.findViewById<CardView>(R.id.fl_video_container)
                        if (videoContainer != null) {
                            missingId = R.id.iv_bg
                            val cover = view.findViewById<ImageView>(R.id.iv_bg)
                            if (cover != null) {
                                missingId = R.id.iv_play
                                val icon = view.findViewById<ImageView>(R.id.iv_play)
                                if (icon != null) {
                                    missingId = R.id.iv_vip
                                    val badge = view.findViewById<ImageView>(R.id.iv_vip)
                                    if (badge != null) {
                                        missingId = R.id.lottie_loading
                                        val svg = view.findViewById<SVGAImageView>(R.id.lottie_loading)
                                        if (svg != null) {
                                            missingId = R.id.pv_guide
                                            val player = view.findViewById<PlayerView>(R.id.pv_guide)
                                            if (player != null) {
                                                missingId = R.id.seek_view
                                                val seekView = view.findViewById<SeekView>(R.id.seek_view)
                                                if (seekView != null) {
                                                    missingId = R.id.tv_material_count
                                                    val title = view.findViewById<TextView>(R.id.tv_material_count)
                                                    if (title != null) {
                                                        // Throws ClassCastException if the layout's root is
                                                        // not a ConstraintLayout.
                                                        val root = view as ConstraintLayout
                                                        val binding = PlayerItemBinding(
                                                            root, playerFrame, cardHolder, downloadProgress, download,
                                                            videoContainer, cover, icon, badge, svg, player, seekView, title
                                                        )
                                                        return ItemHolder(binding)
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
        }
        // getResourceName gives the full package, type and entry name of the first view id that
        // was not found.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    inner class ItemHolder(
        @JvmField val binding: PlayerItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows a looping guide video for the avatar feature. On create it reads the already loaded app
 * config from AppConfigViewModel and takes the first entry of its avatar video list whose country
 * matches the user's stored country, ignoring case. It passes that entry's URL to loadVideo, which
 * builds an ExoPlayer and plays the URL through the application's proxy. The player lives in one
 * field: onResume and onStop switch playback on and off, and onDestroy releases it. The back
 * button gets a listener that disables it briefly so repeated taps are absorbed.
 */
package com.tallerex.kepai.activity.avatarguide

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.models.AppConfig
import com.tallerex.kepai.models.VipBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import databinding.ActivityAvatarGuideBinding
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider
import java.util.Locale
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore
import viewmodel.AppConfigViewModel

class AvatarGuideActivity : BaseActivity<ActivityAvatarGuideBinding>() {
    /**
     * Stays null unless loadVideo runs, which needs both the config and its video list to be
     * present, so every lifecycle call reaches it through a safe call.
     */
    private var player: ExoPlayer? = null
    lateinit var mainViewModel: AppConfigViewModel

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarGuideActivity::class.java))
        }

        // avatar: the call form of AvatarEntranceActivity
        fun launch(context: Context) = start(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips the view model and player setup, so onDestroy finds a null player
        // and releases nothing.
        if (shouldFinish()) {
            finish()
            return
        }
        mainViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        // This reads the LiveData's current value once and does not observe it, so if the config
        // has not arrived yet, no video is ever set up on this screen.
        val appConfig = mainViewModel.appConfigData().value as AppConfig?
        if (appConfig != null) {
            val list = appConfig.aIavatar_video_list
            if (list != null) {
                // Pick the guide video configured for the user's country
                var bean: VipBean? = null
                // The loop stops at the first match, so the list order decides between duplicates;
                // for example "US" and "us" both match a stored "Us", and whichever comes first is
                // used.
                for (vipBean in list) {
                    val country = vipBean.country.lowercase(Locale.ROOT)
                    val lowercase =
                        UserSession.countryOf(UserSessionStore).lowercase(Locale.ROOT)
                    if (country == lowercase) {
                        bean = vipBean
                        break
                    }
                }

                // When no entry matches, an empty string still reaches loadVideo, so a player is
                // built in that case too.
                loadVideo(bean?.video_url ?: "")
            }
        }
        // The back button is locked for 500 ms after each tap.
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack, 500, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes each time the screen comes back to the foreground and pauses in onStop,
        // while the player object stays alive until onDestroy.
        player?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        player?.playWhenReady = false
    }

    override fun inflateBinding(): ActivityAvatarGuideBinding {
        return ActivityAvatarGuideBinding.inflate(getLayoutInflater())
    }

    fun loadVideo(videoName: String) {
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build()
        player?.let { exoPlayer ->
            var streamUrl: String? = null
            val proxy = CommonApplication.getProxy(CommonApplication.getAppContext())
            if (proxy != null) {
                // The URL given to the player is the proxy's rewrite of videoName, not videoName
                // itself.
                streamUrl = proxy.getProxyUrl(videoName)
            }
            val uriParse = streamUrl?.let { Uri.parse(it) }
            exoPlayer.setMediaItem(MediaItem.fromUri(uriParse!!))
        }
        // prepare runs after the media item is set, so the player loads the proxied URL.
        player?.prepare()
        player?.setRepeatMode(2) //repeat play
        binding.playerView.setPlayer(player)
        player?.playWhenReady = true
    }

    class BackClickListener(private val clickableView: View, private val delayMs: Long, private val activity: AvatarGuideActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // The view is disabled before navigating back and re-enabled only after delayMs, so a
            // second tap inside that window does nothing.
            clickableView.setClickable(false)
            activity.onBackPressed()
            clickableView.postDelayed(ReenableBackClickRunnable(clickableView), delayMs)
        }

        private class ReenableBackClickRunnable(private val clickableView: View) : Runnable {
            override fun run() {
                clickableView.setClickable(true)
            }
        }
    }
}

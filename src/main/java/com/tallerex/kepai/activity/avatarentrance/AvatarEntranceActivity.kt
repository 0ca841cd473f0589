/*
 * Shows the avatar feature's entry screen. It looks up the activity model named by the launch
 * intent, loops an intro video, and sends taps to the guide, the order list, the media picker or
 * back navigation. onCreate sets up the shared AppConfigViewModel first, because onResume and
 * onActivityResult read orders and the avatar count from it. Each button's listener disables its
 * view on tap and enables it again after a delay. The ExoPlayer built in initPlayer is kept in a
 * field and released in onDestroy.
 */
package com.tallerex.kepai.activity.avatarentrance

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import cg.MediaType
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.activity.avatarguide.AvatarGuideActivity
import com.tallerex.kepai.activity.avatarpackorder.AvatarPackOrderActivity
import com.tallerex.kepai.activity.avatartip.AvatarTipActivity
import com.tallerex.kepai.activity.gender.GenderActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import com.tallerex.kepai.models.ActivityModel
import di.AvatarEntranceBinding
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import viewmodel.AppConfigViewModel
import viewmodel.getAvatarCount
import viewmodel.getAvatarOrders
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

class AvatarEntranceActivity : BaseActivity<AvatarEntranceBinding>() {

    /**
     * Set in onCreate after the finish check. onResume and onActivityResult read it, and a
     * lateinit property throws if it is read before it is assigned.
     */
    lateinit var mainViewModel: AppConfigViewModel
    /**
     * Stays null when no model's id matches the intent extra, and onActivityResult then falls back
     * to a count of 3.
     */
    var activityModel: ActivityModel? = null
        private set

    /**
     * Each click listener is also the Runnable it posts. The view becomes unclickable on tap and
     * clickable again after delayMillis, so further taps within 500 ms are ignored.
     */
    class IntroduceClickListener(
        private val targetView: View,
        private val delayMillis: Long,
        private val activity: AvatarEntranceActivity,
    ) :
        View.OnClickListener, Runnable {

        override fun onClick(p0: View?) {
            targetView.isClickable = false
            Analytics.logIntroduceEnter()
            AvatarGuideActivity.launch(activity)
            targetView.postDelayed(this@IntroduceClickListener, delayMillis)
        }

        override fun run() {
            targetView.isClickable = true
        }
    }

    /**
     * Same lockout as IntroduceClickListener, wrapped around back navigation.
     */
    class BackClickListener(
        private val targetView: View,
        private val delayMillis: Long,
        private val activity: AvatarEntranceActivity,
    ) :
        View.OnClickListener, Runnable {

        override fun onClick(p0: View?) {
            targetView.isClickable = false
            activity.onBackPressed()
            targetView.postDelayed(this@BackClickListener, delayMillis)
        }

        override fun run() {
            targetView.isClickable = true
        }
    }

    class SeeOrderClickListener(
        private val targetView: View,
        private val delayMillis: Long,
        private val activity: AvatarEntranceActivity,
    ) :
        View.OnClickListener, Runnable {

        override fun onClick(p0: View?) {
            targetView.isClickable = false
            AvatarPackOrderActivity.start(activity, false)
            targetView.postDelayed(this@SeeOrderClickListener, delayMillis)
        }

        override fun run() {
            targetView.isClickable = true
        }
    }

    class GenerateClickListener(
        private val targetView: View,
        private val delayMillis: Long,
        private val activity: AvatarEntranceActivity,
    ) :
        View.OnClickListener, Runnable {

        override fun onClick(p0: View?) {
            targetView.isClickable = false
            Analytics.logGenerateAvatarClick()
            // The media picker opens only when hasStoragePermission returns true. Either way, the
            // button is unlocked after the delay.
            if (activity.hasStoragePermission()) {
                MediaSelectActivity.start(activity, MediaType.MULTI_PIC_FOR_AVATAR, 8, 100, false)
            }
            targetView.postDelayed(this@GenerateClickListener, delayMillis)
        }

        override fun run() {
            targetView.isClickable = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result that carries the AvatarTipActivity extra is handled, whatever the
        // requestCode. The count comes from the view model only when activityModel is set. For
        // example, with no model, or with a null avatar count, the count is 3.
        if (resultCode == RESULT_OK) {
            data?.getStringExtra(AvatarTipActivity.getExtraKey())?.let {
                val count = activityModel?.let {
                    mainViewModel.getAvatarCount().value
                } ?: 3

                // 进入性别选择界面
                GenderActivity.start(this, it, count)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning early skips the view model and player setup, so player is still null when
        // onDestroy runs and the safe call there does nothing.
        if (shouldFinish()) {
            finish()
            return
        }

        val mainViewModelFactory = ActivityFactoryProvider(this)
        // Calling .value creates or fetches the view model at once instead of lazily, so it is
        // ready before the model lookup on the next lines.
        mainViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            mainViewModelFactory
        ).value

        // Defaults to 0, which start also passes when no id is given. find returns the first model
        // with that id, or null.
        val activityModelId = intent.getIntExtra(modelExtraKey, 0)
        activityModel = mainViewModel.getActivityModels()?.value?.find { it.id == activityModelId }

        ActivityHelper.runOnActivity(this) {
            Glide.with(this@AvatarEntranceActivity).load(R.mipmap.img_avatar_header).into(binding.ivHeader)
        }

        initPlayer()

        // 按钮
        binding.cslIntroduce.setOnClickListener(IntroduceClickListener(binding.cslIntroduce, 500L, this))
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack, 500L, this))
        binding.tvSeeOrder.setOnClickListener(SeeOrderClickListener(binding.tvSeeOrder, 500L, this))
        binding.tvGenerate.setOnClickListener(GenerateClickListener(binding.tvGenerate, 500L, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onResume() {
        super.onResume()
        // A null order list counts as 0. INVISIBLE hides the link but keeps its layout space. This
        // runs on every resume, so coming back from another screen refreshes it.
        val count = mainViewModel.getAvatarOrders()?.value?.count() ?: 0
        if (count > 0) {
            binding.tvSeeOrder.visibility = View.VISIBLE
        } else {
            binding.tvSeeOrder.visibility = View.INVISIBLE
        }
    }

    override fun inflateBinding(): AvatarEntranceBinding {
        return AvatarEntranceBinding.inflate(layoutInflater)
    }

    private var player: ExoPlayer? = null
    fun initPlayer() {
        // Releases any earlier player, so a second call to initPlayer does not leave the old one
        // running.
        player?.release()

        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build()

        player?.let {
            // The intro video is played through the application's caching proxy
            val uri = CommonApplication.getProxy(CommonApplication.getContext())
                ?.getProxyUrl("https://cdn.example/file/avatar_intro.mp4")
                ?.let { url -> Uri.parse(url) }
            it.setMediaItem(MediaItem.fromUri(uri!!))
        }

        player?.prepare()

        // Hides the placeholder whenever playback reaches STATE_READY. Nothing here makes it
        // visible again.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                if (state == Player.STATE_READY) {
                    binding.videoPlaceholder.visibility = View.INVISIBLE
                }
            }
        })

        // Loops the single media item without end, and playback starts as soon as preparation
        // finishes.
        player?.repeatMode = Player.REPEAT_MODE_ALL
        binding.playerView.player = player
        player?.playWhenReady = true
    }

    companion object {

        /**
         * Extra key shared by start and onCreate for the activity model id.
         */
        val modelExtraKey = "key_activity_model"

        fun start(context: Context, activityId: Int = 0) {
            val intent = Intent(context, AvatarEntranceActivity::class.java)
            intent.putExtra(modelExtraKey, activityId)
            context.startActivity(intent)
        }
    }
}

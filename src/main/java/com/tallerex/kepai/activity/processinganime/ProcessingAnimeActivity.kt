/*
 * Shows a looping video and a progress bar with rotating tips while a job reported by
 * ProcessingManager runs, then closes when that job ends. onCreate builds the player first and
 * then subscribes to progress. Progress arrives through lifecycle-bound LiveData, and an RxJava
 * timer swaps the tip text every 3 seconds. Both write to the same tip view, and tipIndex decides
 * which of them may do so. Playback pauses and resumes with the screen, and onDestroy releases the
 * player and disposes the timer.
 */
package com.tallerex.kepai.activity.processinganime

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.tallerex.kepai.activity.BaseActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import databinding.ActivityProcessingAnimeBinding
import io.reactivex.disposables.Disposable as c_2
import hi.ActivityHelper
import java.util.concurrent.TimeUnit
import processing.ProcessingManager
import processing.ProcessingStatus

class ProcessingAnimeActivity : BaseActivity<ActivityProcessingAnimeBinding>() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ProcessingAnimeActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var player: ExoPlayer? = null
    /**
     * Last tip slot the timer chose. While it is 0 the first tip is showing, so progress updates
     * may refresh that text without overwriting tip 2 or 3.
     */
    private var tipIndex = 0L
    private var progressTimer: c_2? = null

    override fun inflateBinding() = ActivityProcessingAnimeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves player and progressTimer null, which the null-safe calls in
        // onDestroy and the pause and resume methods allow.
        if (shouldFinish()) return

        initPlayer()
        observeProgress()
    }

    override fun onDestroy() {
        super.onDestroy()

        player?.release()
        progressTimer?.let { ActivityHelper.disposeSafely(it) }
    }

    override fun onPause() {
        super.onPause()

        // Only pauses playback. The player keeps its media and position, so onResume can continue
        // from the same point.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()

        player?.setPlayWhenReady(true)
    }

    private fun observeProgress() {
        // Passing the activity as owner ties the observer to its lifecycle, so no updates reach
        // the views after destroy.
        ProcessingManager.getProgressLiveData().observe(this){
            binding.pbAnimeProcessing.setProgress(it.progress)

            if(tipIndex == 0L){
                binding.tvTip.text = getString(R.string.ai_processing_tip1, (binding.pbAnimeProcessing.progress / 100).toInt().toString())
            }

            // A non-empty message is shown and then the screen is closed.
            if(!it.message.isNullOrEmpty()){
                ActivityHelper.showMessage(it.message)
                finish()
            }

            if(it.status == ProcessingStatus.COMPLETE){
                // Finishing is left to the callback, so the screen stays open until handleComplete
                // invokes it.
                ProcessingManager.handleComplete(this) {
                    finish()
                }
            }
        }

        // The interval's first tick comes only after 3 seconds, so the first tip is filled in
        // here.
        binding.tvTip.text = getString(R.string.ai_processing_tip1, (binding.pbAnimeProcessing.progress / 100).toInt().toString())

        // Cycles the tip text on each tick until the 20th one
        progressTimer = io.reactivex.Observable.interval(3L, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // Ticks count 0, 1, 2 and so on. For example, tick 7 gives 7 % 3 = 1, which shows
                // tip 2. From tick 20 on, tipIndex keeps its last value, 19 % 3 = 1, so progress
                // updates no longer rewrite the fixed fourth tip.
                if (it < 20L) {

                    tipIndex = it % 3

                    when (tipIndex) {
                        0L -> {
                            binding.tvTip.text = getString(R.string.ai_processing_tip1,(binding.pbAnimeProcessing.progress / 100).toInt().toString())
                        }
                        1L -> {
                            binding.tvTip.text = getString(R.string.ai_processing_tip2)
                        }
                        2L -> {
                            binding.tvTip.text = getString(R.string.ai_processing_tip3)
                        }
                    }

                } else {
                    binding.tvTip.text = getString(R.string.ai_processing_tip4)
                }
            }, {

            }, {

            })
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        player = ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(this)).build()
        player?.let { playerIns ->
            val proxyUrl = CommonApplication.getProxy(CommonApplication.getContext())
                ?.getProxyUrl("https://cdn.example/file/video_1676431690148054.mp4")
            val uri = proxyUrl?.let { Uri.parse(it) }
            val source = MediaItem.fromUri(uri!!)
            playerIns.setMediaItem(source)
        }

        player?.prepare()
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // The cover image hides once the player reports it can play.
                if (state == Player.STATE_READY) {
                    binding.ivCover.visibility = View.INVISIBLE
                }
            }
        })

        // Repeating all items loops the single video for as long as the screen is open.
        player?.setRepeatMode(Player.REPEAT_MODE_ALL)
        binding.pvPlayer.player = player
        player?.setPlayWhenReady(true)
    }
}

/*
 * Shows a music selection screen whose view binding comes from the activity_select_music layout.
 * The music files are loaded on an I/O thread and handed, on the main thread, to a
 * MusicListObserver that holds the SelectMusicViewModel. The view model's musicList is in turn
 * observed through MusicListObserver2. A MediaPlayer held in a field is paused in onPause,
 * restarted in onResume, and stopped and released in onDestroy.
 */
package com.tallerex.kepai.activity.selectmusic

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.databinding.ListBinding
import app.base.BaseBindingActivity
import app.ui.selectmusic.FinishOnClickListener
import app.ui.selectmusic.MusicFileLoader
import app.ui.selectmusic.MusicListObserver
import app.ui.selectmusic.MusicListObserver2
import app.ui.selectmusic.SelectMusicViewModel
import app.ui.selectmusic.adapter.MusicAdapter

import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.MusicFile

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectMusicActivity : BaseBindingActivity<ListBinding>() {

    /**
     * Created lazily on first access and scoped to this activity, so the same instance is returned
     * across configuration changes until the activity finishes.
     */
    private val viewModel:SelectMusicViewModel by viewModels()

    companion object{
        const val DEFAULT_STATE = 0

    }

    var musicAdapter: MusicAdapter? = null
    /**
     * Only touched through safe calls in this class, so the lifecycle callbacks below do nothing
     * while it is null.
     */
    var mediaPlayer: MediaPlayer? = null
    var selectedMusic: MusicFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load the music files on an I/O thread and deliver them on the main thread
        val musicViewModel = viewModel
        // Errors from the loader reach the second lambda and are only printed to the log, not
        // shown on screen.
        Observable.create(MusicFileLoader(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MusicListObserver(musicViewModel), { it.printStackTrace() })
        // Registering after the load starts is still in time, because observeOn(mainThread) posts
        // results to the main thread, which is busy running this method until it returns.
        // Observation is tied to this activity as lifecycle owner.
        viewModel.musicList.observe(this,MusicListObserver2(this))
       // binding is cast to ListBinding to reach ivBack. The listener receives the view itself,
       // 500L and this activity.
       val ivBack = (binding as ListBinding).ivBack
       ivBack.setOnClickListener(
           FinishOnClickListener(
               ivBack, 500L,this)
       )

    }

    /**
     * The player is stopped and released before super.onDestroy runs.
     */
    override fun onDestroy() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // isPlaying == true is false both for a null player and for one that is not playing, so
        // pause is only called on an active player.
        if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    /**
     * Restarts any existing player on every resume, including the first one after onCreate,
     * whether or not onPause was what paused it.
     */
    override fun onResume() {
        super.onResume()
        try {
            mediaPlayer?.start()
        } catch (e: Exception) {
            // Ignored when the player is not in a startable state
        }
    }

    /**
     * Resolves the seven required views in order and returns a ListBinding with the root. id
     * tracks the current lookup so that a null result can be named at the end.
     */
    override fun createBinding(): ListBinding {
        val view = layoutInflater.inflate(R.layout.activity_select_music, null, false)
        var id = R.id.cl_empty_music
        val clEmptyMusic = view.findViewById<ConstraintLayout>(id)
        if (clEmptyMusic != null) {
            id = R.id.cl_header
            val clHeader = view.findViewById<ConstraintLayout>(id)
            if (clHeader != null) {
                id = R.id.iv_back
                val ivBack = view.findViewById<ImageView>(id)
                if (ivBack != null) {
                    id = R.id.iv_empty_music
                    val ivEmptyMusic = view.findViewById<ImageView>(id)
                    if (ivEmptyMusic != null) {
                        id = R.id.swipe_target
                        val swipeTarget = view.findViewById<RecyclerView>(id)
                        if (swipeTarget != null) {
                            id = R.id.tv_effect_name
                            val tvEffectName = view.findViewById<TextView>(id)
                            if (tvEffectName != null) {
                                id = R.id.tv_empty_music
                                val tvEmptyMusic = view.findViewById<TextView>(id)
                                if (tvEmptyMusic != null) {
                                    // The root must be a ConstraintLayout for the cast to succeed,
                                    // and the views are passed positionally in lookup order.
                                    return ListBinding(
                                        view as ConstraintLayout,
                                        clEmptyMusic,
                                        clHeader,
                                        ivBack,
                                        ivEmptyMusic,
                                        swipeTarget,
                                        tvEffectName,
                                        tvEmptyMusic
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if cl_empty_music and cl_header exist but iv_back does not, id is
        // R.id.iv_back and the exception names it.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}

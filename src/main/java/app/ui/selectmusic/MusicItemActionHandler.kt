/*
 * Handles taps on music rows for the selection activity. It returns a picked track as the activity
 * result, or controls preview playback through the activity's shared MediaPlayer, adapter and
 * selectedMusic fields. It then refreshes the tapped row.
 */
package app.ui.selectmusic

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity
import com.tallerex.kepai.models.MusicFile
import app.ui.selectmusic.adapter.MusicAdapter
import app.view.util.CommonUtilsKt.showToast

class MusicItemActionHandler(private val activity: SelectMusicActivity) :
    MusicAdapter.MusicItemListener {

    override fun onMusicSelected(music: MusicFile) {
        // A null duration counts as 0, so only tracks longer than 1 (for example 2) are returned;
        // others only show a hint.
        if ((music.duration ?: 0) > 1) {
            val data = Intent()
            data.putExtra("musicPath", music)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        } else {
            showToast(activity.getString(R.string.try_hint))
        }
    }

    override fun onPlayControl(music: MusicFile, position: Int) {
        val state = SelectMusicActivity.DEFAULT_STATE
        try {
            if (activity.mediaPlayer == null) {
                activity.mediaPlayer = MediaPlayer()
            }
            // A different track by name releases the old player and prepares a new one
            // asynchronously. The same track toggles between pause and resume.
            if (music.name != activity.selectedMusic?.name) {
                try {
                    activity.mediaPlayer?.release()
                } catch (ignored: Exception) {

                }
                activity.mediaPlayer = MediaPlayer()
                activity.mediaPlayer?.setDataSource(activity, Uri.parse(music.path))
                activity.mediaPlayer?.setOnPreparedListener(MusicPreparedListener(activity))
                activity.mediaPlayer?.prepareAsync()
                activity.musicAdapter?.isPlaying = true
                activity.selectedMusic = music
            } else {
                if (activity.mediaPlayer?.isPlaying == true) {
                    activity.musicAdapter?.isPlaying = false
                    activity.mediaPlayer?.pause()
                } else {
                    activity.mediaPlayer?.start()
                    activity.musicAdapter?.isPlaying = true
                }
            }
        } catch (e: Exception) {
            activity.musicAdapter?.isPlaying = false
            activity.selectedMusic = null
        }
        // A visible row is changed in place by hiding its control icon. An off-screen row is
        // rebound by the adapter instead.
        if (position != RecyclerView.NO_POSITION) {
            val vh = activity.binding.list.findViewHolderForLayoutPosition(position)
            if (vh == null) {
                activity.musicAdapter?.notifyItemChanged(position)
            } else {
                vh.itemView.findViewById<ImageView>(R.id.iv_music_control)?.visibility = View.GONE
                vh.itemView.findViewById<ImageView>(R.id.iv_music_control)?.isSelected = false
            }
        }
    }
}

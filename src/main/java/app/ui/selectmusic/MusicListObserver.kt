/*
 * Rebuilds the music list UI whenever the observed list changes. It shows the empty state and
 * installs a fresh adapter with its action handler.
 */
package app.ui.selectmusic

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tallerex.kepai.activity.selectmusic.SelectMusicActivity
import com.tallerex.kepai.models.MusicFile
import app.ui.selectmusic.adapter.MusicAdapter

class MusicListObserver2<T>(private val activity: SelectMusicActivity) : Observer<T> {

    override fun onChanged(list: T) {
        (list as List<MusicFile>).let {
            activity.binding.clEmptyMusic.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // A new adapter per emission also resets selectedPosition and isPlaying to their
            // defaults.
            activity.musicAdapter = MusicAdapter(it)
            (activity.binding.list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            activity.binding.list.adapter = activity.musicAdapter
            activity.musicAdapter?.listener =
                MusicItemActionHandler(activity)
        }
    }
}

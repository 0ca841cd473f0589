/*
 * Holds the music list as LiveData, which observers render on each update.
 */
package app.ui.selectmusic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.models.MusicFile

class SelectMusicViewModel : ViewModel() {

    val musicList = MutableLiveData<List<MusicFile>>()
}

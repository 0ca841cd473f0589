/*
 * Holds the avatar list for the face screens. The list starts empty and is filled once from
 * AvatarDataSource, which runs on an IO thread and delivers its results on the main thread. Added
 * avatars update the LiveData at once and are then inserted into the database on a separate
 * background thread.
 */
package app.changeface

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import app.prefs.lastAvatarPath
import com.tallerex.kepai.database.entity.AvatarData

class AvatarViewModel : ViewModel() {

    val avatars: MutableLiveData<MutableList<AvatarData>> = MutableLiveData()
    
    init {
        avatars.value = ArrayList()
        io.reactivex.Observable.create(AvatarDataSource.INSTANCE)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ListResultConsumer(this), IgnoreErrorConsumer.INSTANCE)
    }
    
    fun addAvatar(avatarData: AvatarData) {
        val value = avatars.value
        value?.add(avatarData)
        // Reassigning the same list notifies observers, because mutating the list alone does not.
        avatars.value = avatars.value

        // Each call starts its own thread for the insert, so the database write does not block the
        // caller.
        kotlin.concurrent.thread(block = AddAvatarAction(avatarData))
    }
    
    private class AddAvatarAction(private val avatarData: AvatarData) : Function0<Unit> {
        override fun invoke() {
            AppDatabaseHolder
                .database
                .avatarDao()
                .insert(avatarData)
        }
    }

    // The entrance screen's names: insertAvatar is addAvatar; the current avatar is the one the
    // face screens take first (kept in the session store).
    fun insertAvatar(avatarData: AvatarData) = addAvatar(avatarData)

    fun setCurrentAvatar(path: String) {
        app.prefs.SharedPrefsStore.lastAvatarPath = path
    }
}

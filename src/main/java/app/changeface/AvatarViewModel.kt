package app.changeface

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import com.tallerex.kepai.database.entity.AvatarData

class AvatarViewModel : ViewModel() {

    val avatars: MutableLiveData<MutableList<AvatarData>> = MutableLiveData()
    
    init {
        // Starts empty so observers and addAvatar see a non-null list before loading finishes.
        avatars.value = ArrayList()
        // The loaded list goes to ListResultConsumer, and errors go to IgnoreErrorConsumer.
        k.a.s.e.d.b(AvatarDataSource)
            .o(k.a.u.a.c)
            .l(k.a.o.a.a.a())
            .m(ListResultConsumer(this), IgnoreErrorConsumer, k.a.s.b.a.c, k.a.s.b.a.d)
    }
    
    fun addAvatar(avatarData: AvatarData) {
        val value = avatars.value
        value?.add(avatarData)
        // Reassigning the same list makes LiveData notify observers of the in-place add.
        avatars.value = avatars.value

        // The in-memory list updates first, then AddAvatarAction inserts into the database.
        k.a.t.a.Z(false, false, null, null, 0, AddAvatarAction(avatarData), 31)
    }
    
    private class AddAvatarAction(private val avatarData: AvatarData) : Function0<Unit> {
        override fun invoke() {
            AppDatabaseHolder
                .database
                .avatarDao()
                .insert(avatarData)
        }
    }
}

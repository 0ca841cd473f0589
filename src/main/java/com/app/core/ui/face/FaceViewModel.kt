package com.app.core.ui.face

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import com.tallerex.kepai.database.entity.AvatarData
import kotlin.concurrent.thread

/** The saved faces (Room table AvatarData): read at start, and again after a delete. */
class FaceViewModel : ViewModel() {
    private val faces = MutableLiveData<List<AvatarData>>()

    init { load() }

    fun faces(): LiveData<List<AvatarData>> = faces

    private fun load() = thread { faces.postValue(AppDatabaseHolder.database.avatarDao().getAll()) }

    /** Deletes the given faces' rows (the list is copied: the caller clears its selection at once). */
    fun deleteFaces(list: List<AvatarData>) {
        val gone = list.toList()
        thread {
            val dao = AppDatabaseHolder.database.avatarDao()
            gone.forEach { dao.delete(it) }
            faces.postValue(dao.getAll())
        }
    }
}

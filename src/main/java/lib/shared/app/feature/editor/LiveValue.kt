package lib.shared.app.feature.editor

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData with the editor's setter name `n` (main thread). */
class LiveValue<T> : MutableLiveData<T>() {
    @Suppress("UNCHECKED_CAST")
    fun n(newValue: T?) {
        setValue(newValue as T)
    }
}

package app.common.core.ui.showcase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.database.AppDatabaseHolder
import com.tallerex.kepai.database.entity.EditorChoiceResult
import io.reactivex.schedulers.Schedulers

/** The editor's choice pictures the user saved, read from the database (again on refresh). */
class ShowCaseViewModel : ViewModel() {
    private val results = MutableLiveData<List<EditorChoiceResult>>()

    init {
        refresh()
    }

    fun results(): LiveData<List<EditorChoiceResult>> = results

    fun refresh() {
        Schedulers.io().scheduleDirect { results.postValue(AppDatabaseHolder.database.editorChoiceDao().getAll()) }
    }
}

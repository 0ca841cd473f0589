/*
 * Holds the template list, the current selection and the favorites as LiveData for the preview
 * screen, and starts loading favorites as soon as it is created.
 */
package app.preview.template

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class TemplatePreviewViewModel : ViewModel() {

    @JvmField
    val templates = MutableLiveData<List<KePaiTemplateModel>>()
    @JvmField
    val selectedTemplate = MutableLiveData<KePaiTemplateModel>()
    @JvmField
    val favorites = MutableLiveData<List<FavoriteData>>()

    init {
        // FavoritesLoader runs on the IO scheduler. Each result is handled on the main thread by
        // FavoritesUpdater with this model, and any error goes to LoadErrorConsumer.
        Observable.create(FavoritesLoader.INSTANCE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FavoritesUpdater(this),
                LoadErrorConsumer.INSTANCE,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    }

}

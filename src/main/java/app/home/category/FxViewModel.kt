/*
 * Loads the category list once on creation and exposes three category lists and an error flag as
 * LiveData. The request runs on the io scheduler, and its result and error are handled on the main
 * thread by CategoryResponseConsumer and ErrorConsumer.
 */
package app.home.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.CategoryModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FxViewModel : ViewModel() {
    @JvmField
    val fxCategories = MutableLiveData<List<CategoryModel>>()
    @JvmField
    val slideCategories = MutableLiveData<List<CategoryModel>>()
    @JvmField
    val faceCategories = MutableLiveData<List<CategoryModel>>()
    @JvmField
    val errorFlag = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    init {
        fetchCategories()
    }
    /**
     * Each call starts a new request without cancelling an earlier one that is still running. All
     * of them are held in disposables.
     */
    fun fetchCategories() {
        disposables.add(ApiClientFactory.api.getCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CategoryResponseConsumer(this), ErrorConsumer(this)))
    }

    override fun onCleared() {
        // Disposes pending requests, so no consumer runs after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

}

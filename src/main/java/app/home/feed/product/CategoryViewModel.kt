/*
 * Keeps a template list for each category, shared by every CategoryFragment under one parent, and
 * fetches those lists from the product API. Each category is a CategoryData in categories, created
 * on first lookup with page 1 and an empty list, and fragments observe its templatesLiveData.
 * loadTemplates runs the request on the IO scheduler and hands the result or error to
 * PageLoadHandler or PageFailureHandler on the main thread. onCleared disposes pending
 * subscriptions.
 */
package app.home.feed.product

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.KePaiTemplateModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CategoryViewModel : ViewModel() {
    @JvmField
    val categories = MutableLiveData<MutableList<CategoryData>>()
    @JvmField
    val categoryIdLiveData = MutableLiveData<Int>()
    @JvmField
    val pageStateLiveData = MutableLiveData<Pair<Int, Boolean>>()
    @JvmField
    val loading = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()


    init {
        loading.value = false
        // Must be non-null, because the lookups add entries through a safe call that would
        // silently skip the add on null.
        categories.value = mutableListOf()
    }

    fun getTemplates(categoryId: Int): MutableLiveData<MutableList<KePaiTemplateModel>>? {
        var categoriesList = categories.value?.find { it.categoryId == categoryId }
        if (categoriesList == null) {
            categoriesList = CategoryData(categoryId, 1, MutableLiveData<MutableList<KePaiTemplateModel>>())
            categories.value?.add(categoriesList)
            categoriesList.templatesLiveData.value = mutableListOf()
        }
        return categoriesList.templatesLiveData
    }

    fun loadTemplates(categoryId: Int, indexTemplate: Int){
        // Set with setValue, so loadTemplates must be called on the main thread.
        loading.value = true
        // Always asks for page 1 with 20 items, whatever currentPage the category's entry holds.
        disposables.add(ApiClientFactory.api.getProductList(
                mapOf("cate_id" to categoryId, "page" to 1, "number" to 20, "not_shot" to indexTemplate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PageLoadHandler(this, categoryId), PageFailureHandler(this, categoryId)))
    }

    override fun onCleared() {
        // Disposing pending requests stops their handlers from touching this view model after it
        // is cleared.
        disposables.clear()
        super.onCleared()
    }
}

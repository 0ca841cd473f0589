/*
 * Fetches the photo change-face categories with an empty form on the io scheduler and publishes
 * them through postValue, since the callback runs off the main thread.
 */
package app.module.base.feature.category.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.dataOrError
import com.tallerex.kepai.models.ChangeFacePhotoCategory
import com.tallerex.kepai.models.ChangeFacePhotoCategoryResponse
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The photo change-face categories and their products (backend photo_product_list); the current one is cateId's, else the first. */
class ChangeFaceViewModel : ViewModel() {
    val currentCategory = MutableLiveData<ChangeFacePhotoCategory?>()
    val categoryResponse = MutableLiveData<ChangeFacePhotoCategoryResponse>()
    private var request: Disposable? = null

    fun loadCategories(cateId: String) {
        // Dropping the earlier request keeps a slow older answer from overwriting the category
        // chosen by a newer call.
        request?.dispose()
        request = ApiClientFactory.api.photoProductList(mapOf()).dataOrError().subscribeOn(Schedulers.io()).subscribe({
            val response = it.image_product_list
            // With categories A and B and cateId "B", B becomes current; an unknown or empty
            // cateId picks A; an empty list posts null.
            currentCategory.postValue(response.cate_list.find { c -> c.cate_id == cateId } ?: response.cate_list.firstOrNull())
            categoryResponse.postValue(response)
        }, { currentCategory.postValue(null) })
    }

    /**
     * Stops the pending request so it cannot post into a cleared ViewModel.
     */
    override fun onCleared() { request?.dispose() }
}

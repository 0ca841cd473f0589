/*
 * Fetches the template list once per loadTemplates call on an IO thread and posts it to templates
 * on the main thread. Any failure posts an empty list instead, so every call ends with one value
 * for observers. selectedModel only holds the screen's pick.
 */
package animevideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.net.ApiResponseMapper
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.ProductListResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The video templates an anime can be put into (backend), and the one chosen. */
class AnimeImageToVideoViewModel : ViewModel() {
    val templates = MutableLiveData<List<KePaiTemplateModel>>()
    val selectedModel = MutableLiveData<KePaiTemplateModel>()
    private val disposables = CompositeDisposable()

    fun loadTemplates() {
        disposables.add(
            ApiClientFactory.api.animeVideoTemplates(LinkedHashMap())
                .flatMap(ApiResponseMapper.INSTANCE)
                .map { (it as ProductListResponse).product_list }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ templates.value = it }, { templates.value = emptyList() })
        )
    }

    /**
     * Clearing disposes of pending requests, so a late response does not write to the LiveData of
     * a cleared model.
     */
    override fun onCleared() = disposables.clear()
}

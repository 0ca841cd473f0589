/*
 * Holds home-screen state as LiveData: saved search history, trends fetched once at creation, and
 * keyword search results. Each network call runs on the io scheduler, delivers on the main thread,
 * and is tracked in one CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.searchHistory2
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.TrendModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeViewModel : ViewModel() {
    @JvmField
    var searchHistory = MutableLiveData<Set<String>>()

    val keywordResults by lazy {
        MutableLiveData<List<KePaiTemplateModel>>()
    }
    @JvmField
    var trends = MutableLiveData<List<TrendModel>>()
    @JvmField
    var vipStatus = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    init {
        // Set at construction, so the first observer sees the saved history before any network
        // result.
        searchHistory.value = SharedPrefsStore.searchHistory2
        disposables.add(ApiClientFactory.api
            .getConfig(mutableMapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TrendListHandler(this), IgnoreErrorHandler.INSTANCE, EmptyRunnable.INSTANCE))
    }

    /**
     * Each call adds its own subscription and does not cancel earlier searches.
     */
    fun search(keywords: String) {
        disposables.add(ApiClientFactory.api
            .searchProduct(mapOf("key" to keywords))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SearchResultHandler(this, keywords),
                LoadingErrorHandler(this),
                LoadingFinishedRunnable(this)
            ))
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}

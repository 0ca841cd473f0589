package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import app.prefs.SharedPrefsStore
import app.prefs.getSearchHistory2
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.TrendModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeViewModel : ViewModel() {
    var searchHistory = MutableLiveData<Set<String>>()

    /**
     * This is created on first access only.
     */
    val keywordResults by lazy {
        MutableLiveData<List<KePaiTemplateModel>>()
    }
    var trends = MutableLiveData<List<TrendModel>>()
    var vipStatus = MutableLiveData<Boolean>()

    /**
     * History is read from prefs right away. The trends request starts as soon as the model is
     * built. Results are observed on the main thread so handlers can set LiveData values directly.
     */
    init {
        searchHistory.value = getSearchHistory2(SharedPrefsStore)
        ApiClientFactory.api
            .fetchTrends(mutableMapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TrendListHandler(this), TrendErrorHandler, TrendCompleteHandler)
    }

    /**
     * Each call starts its own request. The keywords go to the handler with the results.
     */
    fun search(keywords: String) {
        ApiClientFactory.api
            .searchTemplates(mapOf("key" to keywords))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SearchResultHandler(this, keywords),
                SearchErrorHandler(this),
                SearchCompleteHandler(this)
            )
    }
}

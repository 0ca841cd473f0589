package task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.ApiClientFactory
import app.net.ApiResponseMapper
import com.tallerex.kepai.models.AnimeCategoryResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The anime categories and their styles, from the backend, held for the whole process (the
 * AppConfigViewModel's animeCategoryData). Asked for again while none has arrived.
 */
object AnimeCategories {
    private val data = MutableLiveData<AnimeCategoryResponse>()
    @Volatile
    private var loading = false

    @JvmStatic
    fun data(): LiveData<AnimeCategoryResponse> {
        if (data.value == null && !loading) load()
        return data
    }

    private fun load() {
        loading = true
        ApiClientFactory.api.animeCategories(LinkedHashMap())
            .flatMap(ApiResponseMapper.INSTANCE)
            .map { it as AnimeCategoryResponse }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading = false }
            .subscribe({ data.value = it }, { })
    }
}

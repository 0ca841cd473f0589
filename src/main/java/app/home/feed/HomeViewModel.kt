/*
 * Loads the banner list once on creation and publishes it, together with a loading flag, through
 * LiveData. Results and errors are handled on the main thread by BannerResponseConsumer and
 * BannerErrorConsumer.
 */
package app.home.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.BannerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    
    /**
     * liveData of banners
     */
    @JvmField
    val banners = MutableLiveData<List<BannerModel>>()
    /**
     * liveData of loading flag
     */
    @JvmField
    val loading = MutableLiveData<Boolean>()
    init {
        fetchBanners()
    }
    
    /**
     * retry(3) resubscribes up to three times on error, so there are at most four attempts, each
     * re-running subscribeOn on io, before BannerErrorConsumer gets the error.
     */
    fun fetchBanners() {
        disposables.add(ApiClientFactory.api.getBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(BannerResponseConsumer(this), BannerErrorConsumer(this)))
    }

    override fun onCleared() {
        // Disposes any pending request, so no consumer runs after clearing.
        disposables.clear()
        super.onCleared()
    }
    

}

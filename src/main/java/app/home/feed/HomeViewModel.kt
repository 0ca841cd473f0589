package app.home.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.BannerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeViewModel : ViewModel() {
    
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
    /**
     * Fetches once per ViewModel instance, so recreated fragments reuse the loaded banners.
     */
    init {
        fetchBanners()
    }
    
    fun fetchBanners() {
        ApiClientFactory.api.getBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(BannerResponseConsumer(this), BannerErrorConsumer(this))
    }
    

}

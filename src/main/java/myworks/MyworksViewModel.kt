/*
 * Holds the works and favorites lists as LiveData and starts both loads as soon as the view model
 * is built. Each load runs on the io scheduler and hands its results on the main thread to an
 * observer that is given this view model. Each stream has its own error consumer.
 */
package myworks

import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.database.entity.WorkData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.schedulers.Schedulers

class MyworksViewModel : ViewModel() {

    @JvmField
    val works = MutableLiveData<MutableList<WorkData>>()
    @JvmField
    val favorites = MutableLiveData<List<FavoriteData>>()

    init {
        // Load on the background scheduler, deliver on the main thread
        ObservableCreate(WorkListLoader.INSTANCE)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(WorkListObserver(this), WorkLoadErrorConsumer.INSTANCE)

        // This load is independent of the works load, so the two may finish in either order.
        ObservableCreate(FavoriteListLoader.INSTANCE)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(FavoriteListObserver(this), LoadErrorConsumer.INSTANCE)
    }
}

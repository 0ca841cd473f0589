package store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.ApiClientFactory
import com.tallerex.kepai.models.AvatarPackOrder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The avatar pack orders of the device, process-wide: the list the backend gives (load()), and the done
 * orders that still have locked styles, tracked so that a tap on them opens the purchase screen. A tracked
 * order that comes back changed from a later load is posted to orderUpdates().
 */
object PackOrderStore {
    val orders = MutableLiveData<List<AvatarPackOrder>>()
    private val updates = MutableLiveData<AvatarPackOrder>()
    private val tracked = mutableMapOf<Long, AvatarPackOrder>()

    fun orderUpdates(): LiveData<AvatarPackOrder> = updates

    fun findTracked(order: AvatarPackOrder): AvatarPackOrder? = tracked[order.avatar_order]

    fun track(order: AvatarPackOrder) {
        tracked[order.avatar_order] = order
    }

    /** Asks the backend for the orders; the answer goes to orders (an error leaves them as they are). */
    fun load() {
        ApiClientFactory.api.avatarOrderList(mapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val list = response.data?.list
                if (response.success() && list != null) {
                    list.forEach { o ->
                        val old = tracked[o.avatar_order]
                        if (old != null && old != o) {
                            tracked[o.avatar_order] = o
                            updates.value = o
                        }
                    }
                    orders.value = list
                }
            }, { })
    }
}

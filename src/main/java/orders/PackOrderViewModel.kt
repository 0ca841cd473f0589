package orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.models.AvatarPackOrder
import store.PackOrderStore

/** The pack orders screen's list: the device's orders from the backend (PackOrderStore). */
class PackOrderViewModel : ViewModel() {
    fun loadOrders() = PackOrderStore.load()

    fun ordersData(): LiveData<List<AvatarPackOrder>> = PackOrderStore.orders
}

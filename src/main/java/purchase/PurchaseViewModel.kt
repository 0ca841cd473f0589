package purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.models.AvatarPackOrder
import store.PackOrderStore

/** The purchase screen's orders: refreshed on resume, so a style unlocked elsewhere shows as unlocked. */
class PurchaseViewModel : ViewModel() {
    fun packOrders(): LiveData<List<AvatarPackOrder>> = PackOrderStore.orders

    fun refresh() = PackOrderStore.load()
}

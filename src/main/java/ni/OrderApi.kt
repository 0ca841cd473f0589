package ni

import app.net.KePaiApi
import app.net.createWxOrder
import com.tallerex.kepai.models.WXRequestOrderModel
import io.reactivex.Observable

/** The collection screen's order call: create_order (goods_id, sid, uid), its data unwrapped. */
object OrderApi {
    fun createOrder(api: KePaiApi, params: Map<String, Any>): Observable<WXRequestOrderModel> = api.createWxOrder(params)
}

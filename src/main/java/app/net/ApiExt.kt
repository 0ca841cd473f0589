package app.net

import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.WXRequestOrderModel
import io.reactivex.Observable

/**
 * The data of a 200 answer; any other code is an error with the server's message.
 */
fun <T : Any> Observable<ApiResponse<T>>.dataOrError(): Observable<T> = flatMap {
    val data = it.data
    if (it.success() && data != null) Observable.just(data) else Observable.error(Exception(it.message))
}

/**
 * create_order (goods_id, sid, uid), unwrapped to the order.
 */
fun KePaiApi.createWxOrder(params: Map<String, Any>): Observable<WXRequestOrderModel> =
    createOrder(params).dataOrError()

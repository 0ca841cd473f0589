package network

import app.net.KePaiApi
import com.tallerex.kepai.models.WXRequestOrderModel
import io.reactivex.Observable

/** The WeChat pay order of a portrait job (job_id, goods_id), unwrapped: an error when the backend refuses. */
fun request(api: KePaiApi, params: Map<String, Any>): Observable<WXRequestOrderModel> =
    api.createPortrayPayOrder(params).map { response ->
        val order = response.data
        if (!response.success() || order == null) throw IllegalStateException(response.message)
        order
    }

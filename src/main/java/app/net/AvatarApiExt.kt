package app.net

import com.tallerex.kepai.models.WXRequestOrderModel
import io.reactivex.Observable

/**
 * avatar: an order for an avatar pack or one of its styles (create_avatar_order), as the purchase screens
 * read it: the order itself, or an error with the backend's message. The order stays unpaid.
 */
fun KePaiApi.createAvatarOrder(params: Map<String, Any>): Observable<WXRequestOrderModel> =
    avatarOrder(params).map { response ->
        val order = response.data
        if (!response.success() || order == null) throw IllegalStateException(response.message)
        order
    }

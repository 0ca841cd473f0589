package billing

/**
 * An avatar purchase: the goods for everyone and for VIPs, their prices and the currency label. The
 * single-style screen reads it as sku.GoodsSku (goodsId, vipGoodsId, price, vipPrice, currency).
 */
data class AvatarSku(
    val goods_id: Int,
    val vip_goods_id: Int,
    val amount: Float?,
    val vipAmount: Float?,
    val label: String,
) {
    val goodsId: Int? get() = goods_id
    val vipGoodsId: Int? get() = vip_goods_id
    val price: Float? get() = amount
    val vipPrice: Float? get() = vipAmount
    val currency: String get() = label
}

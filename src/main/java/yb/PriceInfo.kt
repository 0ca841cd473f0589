package yb

/** A VIP offer as the collection page orders it: the goods id sent to create_order and its price text. */
data class PriceInfo(val goodsId: Int?, val price: String?)

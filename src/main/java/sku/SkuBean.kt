package sku

/** One price of the portrait purchase screen: label (currency sign), price, WeChat goods id. */
data class SkuBean(val label: String, val price: Float?, val goodsId: Int?)

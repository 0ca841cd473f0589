package billing

import sku.SkuBean

/**
 * The portrait pack's prices: first the regular one, second the VIP one (goods 201 and 202 of the
 * backend's portrait goods), fixed in the app like the launcher's ProductCatalog.
 */
object SkuProvider {
    @JvmStatic
    fun getPortraySkus(): Pair<SkuBean, SkuBean>? = Pair(SkuBean("¥", 9.9f, 201), SkuBean("¥", 6.9f, 202))
}

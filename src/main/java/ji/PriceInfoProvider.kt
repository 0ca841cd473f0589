package ji

import app.ui.base.ProductCatalog
import yb.PriceInfo

/** The collection page's VIP offer: the catalog's yearly product (the last one). */
object PriceInfoProvider {
    fun create(): PriceInfo? = ProductCatalog.skus.lastOrNull()?.let { PriceInfo(it.id, it.priceLabel) }
}

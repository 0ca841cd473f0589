/*
 * The three products, ids 1 to 3, at 18, 35 and 198 CNY, each starting with price 0 and isCanUse
 * false.
 */
package app.ui.base

import app.billing.model.ProductItem

/**
 * Product catalog
 */
object ProductCatalog {
    @JvmField
    var skus = arrayListOf(
        ProductItem(
            id = 1,
            cash = 18f,
            priceLabel = "¥ 18.00",
            price = 0,
            currency = "CNY",
            isCanUse = false
        ),
        ProductItem(
            id = 2,
            cash = 35f,
            priceLabel = "¥ 35.00",
            price = 0,
            currency = "CNY",
            isCanUse = false
        ),
        ProductItem(
            id = 3,
            cash = 198f,
            priceLabel = "¥ 198.00",
            price = 0,
            currency = "CNY",
            isCanUse = false
        )
    )
}

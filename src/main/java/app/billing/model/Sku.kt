package app.billing.model

import java.util.Currency
import java.util.Locale

/**
 * A plan of the purchase screen: id is the backend's goods_id, cash the plan's price in currency,
 * priceLabel the price as shown.
 */
data class Sku(
    var id: Int,
    var cash: Float,
    var priceLabel: String,
    var price: Int,
    var currency: String,
    var isCanUse: Boolean
) {
    val priceText: String
        get() = priceLabel

    /**
     * The price per day over the plan's days, e.g. "¥0.49/天" for 198 over 365 days.
     */
    fun describe(days: Int, dayWord: String): String =
        Currency.getInstance(currency).getSymbol(Locale.CHINA) + String.format(Locale.US, "%.2f", cash / days) + "/" + dayWord
}

/**
 * The product catalog's name for a plan.
 */
typealias ProductItem = Sku

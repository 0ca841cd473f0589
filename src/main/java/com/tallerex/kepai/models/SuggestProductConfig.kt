/*
 * Serializable suggested product with a display strategy, able to format its price per day.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.text.DecimalFormat

data class SuggestProductConfig(
    var productId:Int,
    var name:String,
    var days:Int,
    var price:Float,
    var discount:Float,
    var strategy:ShowProductStrategy,
) : Serializable {

    fun getPriceTextPerDay():String {
        // Float division, so 30f over 7 days gives 4.2857…, formatted as "4.29".
        val v = price / days;
        val df = DecimalFormat("0.00")
        return df.format(v)
    }
}

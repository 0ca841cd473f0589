/*
 * Serializable product record whose fields are all nullable; isDefault and isForever default to 0.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class Product(
    var productId: Int?,
    var name:String?,
    var days:Int?,
    var price:Float?,
    var unit:String?,
    var isDefault:Int? = 0,
    var isForever:Int? = 0,
) : Serializable

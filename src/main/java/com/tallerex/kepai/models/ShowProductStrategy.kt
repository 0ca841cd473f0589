/*
 * Serializable pair of integer settings that SuggestProductConfig carries as its strategy.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ShowProductStrategy(
    var untilExpiredDays:Int,
    var periodTime:Int,

    ) : Serializable

/*
 * Pairs two labels, each with a hot-icon flag; only the right side may be null.
 */
package com.tallerex.kepai.models

data class TrendModel(
    var left: String,
    val right: String?,
    var leftShowHotIcon: Boolean,
    var rightShowHotIcon: Boolean?,
)

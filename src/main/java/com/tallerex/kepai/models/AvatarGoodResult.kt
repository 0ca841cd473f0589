/*
 * Pairs a style id with a URL; neither field has a default or accepts null.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AvatarGoodResult(
    var styleId: Int,
    var url: String,
) : Serializable {

}

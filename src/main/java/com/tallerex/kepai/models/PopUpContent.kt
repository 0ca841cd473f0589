/*
 * Holds a popup's cover, picture name, type, id and percentage, all nullable; percentage defaults
 * to 0.3.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PopUpContent (
        var cover: String? = "",
        var picname: String? = "",
        var type: Int? = 0,
        var id: Int? = 0,
        var percentage: Float? = 0.3f
) : Serializable

package com.tallerex.kepai.models

import java.io.Serializable

/** One cell of the pack result grid: type 0 an image of the style, type 1 the style's header (no url). */
data class AvatarResultWrapper(
    var url: String?,
    var type: Int,
    var styleId: Int,
) : Serializable

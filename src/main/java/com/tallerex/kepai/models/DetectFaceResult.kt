/*
 * Records a crop rectangle, given as origin and size, together with the full image dimensions.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class DetectFaceResult (
        var cropHeight: Int,
        var cropWidth: Int,
        var cropX: Int,
        var cropY: Int,
        var imageHeight: Int,
        var imageWidth: Int
) : Serializable

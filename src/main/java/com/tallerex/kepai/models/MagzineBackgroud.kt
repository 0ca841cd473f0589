package com.tallerex.kepai.models

import android.graphics.Point
import android.util.Size
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Magazine background with the edges of its inner image area.
 */
data class MagzineBackgroud(
        @SerializedName(value = "backgroud_id", alternate = ["background_id"])
        var backgroud_id: String,
        var vip: Int? = 0,
        var bgUrl: String? = null,
        var bgWidth: Int = 702,
        var bgHeight: Int = 1212,
        var topEdge: Double,
        var leftEdge: Double,
        var bottomEdge: Double,
        var rightEdge: Double,
        var cornerRadius: Int
) : Serializable {
    val globalWidth
        get() = 702
    val globalHeight
        get() = 1212

    fun getInnerImagePositionInfo(imageWidth: Int, imageHeight: Int): Pair<Point, Size> {
        // A zero width would divide by zero below, so the full 702x1212 frame at the origin is
        // returned.
        if (imageWidth == 0) {
            return Pair(Point(0, 0), Size(globalWidth, globalHeight))
        } else {
            // Edges are fractions of 702x1212, scaled by imageWidth/702. For example, imageWidth
            // 1404 and leftEdge 0.1 give x = 0.1*702/0.5 = 140.4, truncated to 140.
            val scale = globalWidth.toFloat() / imageWidth
            val x = leftEdge * globalWidth / scale
            val y = topEdge * globalHeight / scale
            val w = globalWidth * (1 - leftEdge - rightEdge) / scale
            val h = globalHeight * (1 - topEdge - bottomEdge) / scale
            return Pair(Point(x.toInt(), y.toInt()), Size(w.toInt(), h.toInt()))
        }
    }
}

/*
 * Holds the settings for one render slot, which can carry text, a video or an image, plus its
 * source, audio and crop details; Java serialization skips the crop rect and image matrix.
 */
package com.tallerex.kepai.models

import android.graphics.Rect
import java.io.Serializable

data class RenderInfo(
    var renderMapKey: String,
    var title: String,
    var type: Int,
    var story: String,
    var textFontPath: String? = null,
    var time: Double? = 0.0,
    var width: Int = 0,
    var height: Int = 0,
    var chinesePlaceholder: String = "",
    var maxSize: Int = 0,
    var maxLine: Int = 0, // 允许最多换几行
    var videoInfo: String= "",
    var isClearColorHave: Boolean = false, // 是否使用绿幕去除底色
    var isCutout: Boolean = false, // 是否抠像
    var qjPath: String = "", //前景图
    var bgPath: String = "", //背景图
    var isPositionAdjustment: Boolean = false, // 是否支持位置调整
    var volumeMapKey: String = "", // 多段音频mapKey
    var storyIsVideo: Boolean = false, // 当前story是否是视频源
    var originStoryPath: String = "", // 源path
    var originStarMs: Int = 0, // 源StarMs
    var audioValue: Int = 0, // 原声强度
    @Transient var videoCropRect: Rect = Rect(0, 0, 0, 0), // 视频裁剪
    @Transient var imageMatrix: FloatArray = floatArrayOf(), // 变动过后的
    var adjustSpeedModel: MutableList<ActionModel> = mutableListOf(),
    var defaultAdjustSpeedModel: List<ActionModel> = mutableListOf()
) : Serializable {

    /**
     * Resets the source start offset, original-audio strength and crop. The audio value becomes
     * 100 here, although a newly built instance starts at 0.
     */
    fun resetAddtionInfo() {
        originStarMs = 0
        audioValue = 100
        // A new Rect is assigned instead of clearing the old one, so any caller still holding the
        // previous rect keeps its values.
        videoCropRect = Rect(0, 0, 0, 0)
    }
}

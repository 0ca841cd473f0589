/*
 * Holds a template's extra settings, kept in mutable, mostly nullable strings plus two
 * string-keyed maps, and is Serializable, so any map contents must serialize too.
 */
package com.tallerex.kepai.models

import java.io.Serializable

/**
 * Flag-like fields are Strings, not Booleans; only the two maps are non-null, so construction must
 * supply them.
 */
data class TemplateMoreInfo(
    var isSpeedVideo: String?,//是否拥有延时摄影
    var isOtherScene: String?,//是否拥有多场景
    var isOtherSceneTime: String?,//多场景的前后时间key
    var isOtherScenerenderKey: String?,
    var isOtherScenevolumeKey: String?,
    var automaticStop: String?,//是否拥有自动收尾场景
    var automaticStopTime: Map<String, String>,//收尾场景的参数
    var allTime: String?,//视频总共时间
    var isPreviewType: String?,
    var isLandscape: String?,
    var SamplePNGName: String?,
    var SampleBGName: String?,
    var previewVideoName: String?,
    var isUserCostom: String?,
    var Takenword: Map<String, TakenWord>,
) : Serializable

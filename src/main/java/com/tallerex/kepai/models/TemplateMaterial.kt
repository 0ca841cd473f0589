/*
 * Holds one template material's settings as a Serializable value: aspect sizes, four placeholder
 * strings, map keys, duration, input type, and optional paths and limits that default to empty,
 * false or zero.
 */
package com.tallerex.kepai.models

import java.io.Serializable

/**
 * Generated equals, hashCode, copy and toString use only constructor parameters, so they ignore
 * preProcessMode, and a copy resets it to 0.
 */
data class TemplateMaterial(
    var aspectHeight:Int,
    var aspectWidth:Int,
    var chinesePlaceholder:String,
    var englishPlaceholder:String,
    var japanesePlaceholder:String,
    var traditionalPlaceholder:String,
    var renderMapKey:String,
    var volumeMapKey:String,
    var duration:Float,
    var userInputType:Int,

    var inputPath:String = "",
    var isClearColorHave:Boolean = false,
    var isCutout:Boolean = false,
    var qjPath:String = "",
    var bgPath:String = "",

    var isPositionAdjustment:Boolean = false,
    var maxSize:Int = 0,
    var maxLine:Int = 0,
    var audioValue: Int = 0

) : Serializable {
    /** 2: the slot takes the anime picture (anime image-to-video); other values: the original photo. */
    var preProcessMode: Int = 0
}

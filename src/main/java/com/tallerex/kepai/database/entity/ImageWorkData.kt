/*
 * Holds one image work record as a Serializable data class; every property has a default, with
 * width and height starting at 1, so it can be built with no arguments.
 */
package com.tallerex.kepai.database.entity

import java.io.Serializable

data class ImageWorkData(
    var sId: String = "",
    var name: String = "",
    var type: Int = 0,
    var workDir: String = "",
    var kepaiTemplate: String = "",
    var width: Int = 1,
    var height: Int = 1,
    var createdTime: Long = 0
) : Serializable

/*
 * Holds one scene template's file paths, preview links, size and timing as a mutable, Serializable
 * record with defaults for every field.
 */
package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * Every parameter has a default, so it can be built with no arguments; the default 90 by 160 size
 * is a 9:16 proportion.
 */
data class SceneGroupTemplate(
    var sId: String = "",
    var sceneJsonPath: String? = "",
    var sceneResourceFolderPath: String? ="",
    var width: Int? = 90,
    var height: Int? = 160,
    var sceneName: String? = "",
    var sceneThumbnailPath: String? = "",
    var videoPreviewUrl: String? ="",
    var youtubePreviewUrl: String? = "",
    var scene: String? = "",
    var frameRate : Int? = 30,
    var fpsLength: Int ?= 60
) : Serializable   {
}

/*
 * Describes one scene's files, size, source type, previews and frame settings as a mutable,
 * Serializable record.
 */
package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * Fields have no defaults and are non-null, so callers must supply every value.
 */
data class SingleScene(
    var sId : String,
    var sceneJsonPath: String,
    var sceneResourceFolderPath: String,
    var width: Int,
    var height: Int,
    var sourceType: Int,
    var sceneName: String,
    var sceneThumbnailPath: String,
    var videoPreviewUrl: String,
    var youtubePreviewUrl: String,
    var frame_rate: Int,
    var fpsLength: Int
) : Serializable

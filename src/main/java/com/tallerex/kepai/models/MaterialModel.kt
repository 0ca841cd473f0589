/*
 * Holds one material's size, type, link and duration, and builds a LocalMedia item from them for
 * media handling.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import kb.LocalMedia
import format.MediaFormat

data class MaterialModel(
        var id : Long,
        var width :Int,
        var height: Int,
        var type:Int,
        var gif_path:String,
        var material_link :String,
        var duration: Long
):Serializable{

    fun convertToLocalMedia() : LocalMedia{
        val media = LocalMedia()
        media.id = id
        media.width = width
        media.height = height
        // duration is stored in seconds, the media item expects milliseconds
        media.duration = 1000 * duration
        // Both path and realPath get the same material_link.
        media.path = material_link
        media.realPath = material_link
        // Type 2 maps to MP4; every other value, including unknown ones, falls back to PNG.
        media.mimeType = if (type == 2) MediaFormat.MP4.toMimeType() else MediaFormat.PNG.toMimeType()
        return media
    }
}

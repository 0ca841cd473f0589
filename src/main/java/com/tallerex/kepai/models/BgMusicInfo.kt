/*
 * Plain holder for an audio path, key, volume, flags and startFps/endFps.
 */
package com.tallerex.kepai.models

data class BgMusicInfo(
    var audioFilePath: String,
    var audioKey: String,
    var audioVolume: Int,
    var isAdd: Boolean,
    var isLoop: Boolean,
    var startFps: Int,
    var endFps: Int
)

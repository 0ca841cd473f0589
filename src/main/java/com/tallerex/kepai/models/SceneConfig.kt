/*
 * Serializable list of scene units plus optional background music info and a media map.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class SceneConfig(var scene: List<SceneUnit> = ArrayList(), var bgmusicinfo: BgMusicInfo? = null, var userMediaMap : MutableMap<String, Any>? = null) : Serializable

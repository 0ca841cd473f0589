/*
 * Serializable pair of a required main scene id and a nullable scene identifier.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class SceneUnit(var mainSceneId: String, var sceneIdentifier: String?) : Serializable

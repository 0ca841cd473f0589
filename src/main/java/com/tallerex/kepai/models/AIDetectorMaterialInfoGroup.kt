/*
 * Serializable named group holding a nullable list of AIDetectorMaterialInfo entries.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AIDetectorMaterialInfoGroup(
    var materialName: String?,
    var materialId: String?,
    var materials: List<AIDetectorMaterialInfo>?
) : Serializable

/*
 * Pairs an integer id with optional template materials and extra info in a Serializable record.
 */
package com.tallerex.kepai.database.entity

import com.tallerex.kepai.models.TemplateMaterial
import com.tallerex.kepai.models.TemplateMoreInfo
import java.io.Serializable

/**
 * Only id is required; serializing succeeds only if the contained TemplateMaterial and
 * TemplateMoreInfo objects are Serializable too.
 */
data class TemplateMaterials(
    var id: Int,
    var materials: List<TemplateMaterial>? = null,
    var moreInfo: TemplateMoreInfo? = null
) : Serializable

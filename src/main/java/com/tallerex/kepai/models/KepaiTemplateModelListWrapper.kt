/*
 * Wraps a list of KePaiTemplateModel items in one serializable object.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class KepaiTemplateModelListWrapper(
    var models: List<KePaiTemplateModel>
) : Serializable

/*
 * Serializable wrapper around an optional mutable list of KePaiTemplateModel entries, null by
 * default.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class TagListResponse(
    var product_list: MutableList<KePaiTemplateModel>? = null
): Serializable

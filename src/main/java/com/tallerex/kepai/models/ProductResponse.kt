/*
 * Serializable wrapper around one optional KePaiTemplateModel, null unless it is set.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ProductResponse(
    var product_info: KePaiTemplateModel? = null
): Serializable

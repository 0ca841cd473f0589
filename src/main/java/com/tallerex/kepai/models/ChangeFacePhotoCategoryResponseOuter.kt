/*
 * Adds one more nesting level, holding the category response under image_product_list.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ChangeFacePhotoCategoryResponseOuter (
    var image_product_list: ChangeFacePhotoCategoryResponse
) : Serializable

/*
 * Serializable response wrapper whose config holds a list of CategoryModel entries.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class CateConfigResponse(
    var config: List<CategoryModel>
) : Serializable

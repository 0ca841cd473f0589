/*
 * Carries an optional list of MaterialModel entries, null unless set.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class MaterialsResponse(
        var package_list:List<MaterialModel>? = null
):Serializable

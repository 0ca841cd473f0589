/*
 * Holds a nullable mutable list of category models, empty by default, and can be Java-serialized.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AnimeCategoryResponse(
    var cate_list: MutableList<AnimeCategoryModel>? = mutableListOf()
) : Serializable

/*
 * Describes a pack by id, a nullable list of goods ids and two counts.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AvatarPack(
    var id: Int? = 0,
    var goods_list: List<Int>? = null,
    var per_count: Int? = 0,
    var style_count: Int? = 0
) : Serializable

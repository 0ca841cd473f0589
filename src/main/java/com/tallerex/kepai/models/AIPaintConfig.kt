/*
 * Serializable pair of optional lists of avatar packs and avatar style names.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AIPaintConfig(
    var avatar_packet: List<AvatarPack>? = null,
    var avatar_style_list: List<AvatarStyleName>? = null
) : Serializable {

}

/*
 * Holds one nullable count setting that defaults to 3 and can be Java-serialized.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AvatarConfig(
    var clear_count: Int? = 3
) : Serializable {
}

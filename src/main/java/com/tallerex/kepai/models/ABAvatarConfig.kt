/*
 * Serializable holder of a test switch and default, A and B avatar configs.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ABAvatarConfig(
    var enableABtest: Int = 0,
    var defaultConfig: AvatarConfig? = null,
    var groupA: AvatarConfig? = null,
    var groupB: AvatarConfig? = null
) : Serializable {}

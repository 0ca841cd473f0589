/*
 * Holds shared configuration, which is made up of a single integer build version.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class CommonConfig(
        var build_version: Int
) : Serializable

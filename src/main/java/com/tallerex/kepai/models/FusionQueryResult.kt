/*
 * Holds the status code and video address returned by a fusion query.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class FusionQueryResult(
        var status: Int,
        var videoUrl: String
) : Serializable

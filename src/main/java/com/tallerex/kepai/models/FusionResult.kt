/*
 * Holds a job id, a preparation time and an optional fusion address.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class FusionResult(
        var jobId: String,
        var prepareTime: String,
        var fusion_url: String?
) : Serializable

/*
 * Carries a job id and a wait value; both are nullable with defaults.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AnimeJobResult(
    var job_id: String? = "",
    var wait: Long? = 0,
) : Serializable

/*
 * Serializable holder pairing an integer state with a job_id string.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PortrayResult(
    var state: Int,
    var job_id: String
): Serializable

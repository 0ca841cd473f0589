/*
 * Serializable task record; every field is nullable, defaulting to an empty string, zero or empty
 * list.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PortrayResultTaskModel(
    var job_id: String? = "",
    var status: Long? = 0,
    var add_time: Long? = 0,
    var style_id: Int? = 0,
    var urls: MutableList<String>? = mutableListOf(),
    var wait: Long? = 0,
): Serializable

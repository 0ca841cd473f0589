/*
 * Holds a task's image string, status, wait and message, all nullable with defaults.
 */
package com.tallerex.kepai.models

data class AnimeTaskResult(
    var image: String? = "",
    var status: Int? = 0,
    var wait: Int? = 0,
    var msg: String? = "",
)

/*
 * Serializable pairing of a task id with its mutable list of AvatarGoodResult entries.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AvatarTaskGoodResult(
    var taskId: String,
    var result: MutableList<AvatarGoodResult>
) : Serializable

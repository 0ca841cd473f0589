/*
 * Serializable wrapper holding a single result string for a task.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class TaskResult (var result: String) : Serializable {
}

/*
 * Serializable wrapper holding a mutable list of PortrayResultTaskModel entries.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PortrayResultTaskListResponse(
    var list: MutableList<PortrayResultTaskModel>
): Serializable

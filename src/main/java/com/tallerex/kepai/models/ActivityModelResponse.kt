/*
 * Serializable wrapper whose mutable activity list may be null and defaults to null.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ActivityModelResponse(
    var activity_list: MutableList<ActivityModel>? = null
) : Serializable

/*
 * Serializable response holding an optional template id, a nullable user job list and a finish
 * flag that defaults to false.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ChallengeJobDetailResponse(
    var template_id: String? = "",
    var job_list: List<UserJobModel>? = null,
    var finish: Boolean? = false
) : Serializable

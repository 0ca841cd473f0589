/*
 * Serializable top-list response holding nullable user jobs and a finish flag that defaults to
 * false.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ChallengeJobTopListResponse(
    var list: List<UserJobModel>? = null,
    var finish: Boolean? = false
) : Serializable

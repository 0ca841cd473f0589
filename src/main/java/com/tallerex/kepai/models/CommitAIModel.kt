/*
 * Serializable bundle of a gotoWhereAfterCreateAIProfile integer, a gender integer and two
 * ProfileModel instances.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class CommitAIModel(
    var gotoWhereAfterCreateAIProfile: Int,
    var gender: Int,
    var profile: ProfileModel,
    var profile2: ProfileModel
) : Serializable

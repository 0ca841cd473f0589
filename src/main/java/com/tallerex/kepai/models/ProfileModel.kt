/*
 * Serializable record of an integer id and gender with a list of photo strings.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ProfileModel(
    var id: Int,
    var gender: Int,
    var photos: List<String>
): Serializable

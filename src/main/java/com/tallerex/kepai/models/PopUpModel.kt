/*
 * Pairs a region string with optional PopUpContent, defaulting to empty and null.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PopUpModel (
        var region: String? = "",
        var pic: PopUpContent? = null
) :Serializable

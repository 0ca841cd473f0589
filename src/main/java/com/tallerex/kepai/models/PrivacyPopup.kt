/*
 * Serializable popup record: integer id and show, with nullable title and describe defaulting to
 * empty.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PrivacyPopup(
    var id: Int = 0,
    var title: String? = "",
    var describe: String? = "",
    var show: Int = 0,
) : Serializable

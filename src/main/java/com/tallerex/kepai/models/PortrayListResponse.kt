/*
 * Carries a list of ProfileModel entries under the list field.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PortrayListResponse (var list: List<ProfileModel>) : Serializable

/*
 * Carries a list of PopUpModel entries under the config field.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PopUpConfigResponse (
        var config: List<PopUpModel>
) :Serializable

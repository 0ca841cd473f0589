/*
 * Carries the detector templates as a list that may be null.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AIDetectorTemplateModelResponse(
    var numerologyInfo: List<AIDetectorTemplateModel>?
): Serializable

/*
 * Wraps the template response in a single nullable numerology_config field.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AIDetectorTemplateModelResponseWrap(
    var numerology_config: AIDetectorTemplateModelResponse?
): Serializable

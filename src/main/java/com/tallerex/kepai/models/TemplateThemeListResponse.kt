/*
 * Serializable data holder for a list of TemplateTheme items.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class TemplateThemeListResponse (
        var topic_list: List<TemplateTheme>
): Serializable

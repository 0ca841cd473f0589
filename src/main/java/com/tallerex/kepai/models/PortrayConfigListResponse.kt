/*
 * Carries a list of DiscoverModel entries under the style_list field.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PortrayConfigListResponse (var style_list: List<DiscoverModel>) : Serializable

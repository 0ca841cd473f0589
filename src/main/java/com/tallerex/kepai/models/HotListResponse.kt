/*
 * Holds optional video and picture template lists, each possibly null.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class HotListResponse(
    var video_top_list: List<KePaiTemplateModel>? = null,
    var picture_top_list: List<KePaiTemplateModel>? = null
) : Serializable

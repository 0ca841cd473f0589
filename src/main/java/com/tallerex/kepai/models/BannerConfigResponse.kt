/*
 * Serializable response wrapper whose config holds a list of BannerList groups.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class BannerConfigResponse(
    var config: List<BannerList>
) : Serializable

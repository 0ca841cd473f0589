/*
 * Groups banner models under an optional region string that defaults to empty.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class BannerList(
    var region: String? = "",
    var banners: List<BannerModel>
) : Serializable

/*
 * Serializable wrapper carrying a list of BannerModel entries under banner_list.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class BannerResponse( var banner_list:List<BannerModel>):Serializable

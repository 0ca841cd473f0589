/*
 * Serializable banner record whose fields all default, allowing no-argument construction.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class BannerModel(var cover: String = "" ,var type:Int = 0,var ios_url:String = "",var android_url:String = "",  var pid:Int = 0):Serializable
{
}

/*
 * Holds the app configuration: search keywords in three language sets, plus optional fields that
 * keep null or their defaults unless set after construction, and textInternational picks the
 * keyword list for the device locale.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class AppConfig(var search_key_chs:List<String>,
                     var search_key_cht:List<String>,
                     var search_key_en:List<String>,
                     var build_version: Int = 0):Serializable{
    // the other versions' config fields (get_config)
    var android_min_version: String? = null
    var privacy_popup: PrivacyPopup? = null
    var suggestProductConfig: SuggestProductConfig? = null
    var IOS_vip_productid: String? = null
    var android_connect_Url: String? = null
    var combination_button: Int? = 0
    var collection_h5: String? = ""

    // the AI avatar screens' fields: the guide video of each country, the good and poor sample photos
    var aIavatar_video_list: List<VipBean>? = null
    var HQ_Pics: String? = null
    var Poor_Pics: String? = null

    /**
     * Matches on Locale.toString and checks the script before bare zh, so zh_TW_#Hant gives
     * search_key_cht, zh_CN_#Hans or a plain zh_TW gives search_key_chs, and any non-zh locale
     * gives search_key_en.
     */
    val textInternational: List<String> get() {
        val language = Locale.getDefault().toString()
        return when{
            language.contains("zh") && language.contains("Hans")-> search_key_chs
            language.contains("zh") && language.contains("Hant")-> search_key_cht
            language.contains("zh")-> search_key_chs
            else -> search_key_en
        }
    }
}

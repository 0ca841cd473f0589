package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class AppConfig(var search_key_chs:List<String>,
                     var search_key_cht:List<String>,
                     var search_key_en:List<String>,
                     var build_version: Int = 0):Serializable{

    val textInternational: List<String> get() {
        val language = Locale.getDefault().toString()
        return when{
            // Script checks come before plain "zh": "zh_TW_#Hant" gives cht, "zh_TW" gives chs,
            // non-Chinese gives en.
            language.contains("zh") && language.contains("Hans")-> search_key_chs
            language.contains("zh") && language.contains("Hant")-> search_key_cht
            language.contains("zh")-> search_key_chs
            else -> search_key_en
        }
    }

    // account: the contact URL the bind-phone screens' help opens
    var android_connect_Url: String? = null
}

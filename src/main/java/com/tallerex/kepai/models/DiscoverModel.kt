/*
 * Holds one discoverable item as a Serializable record and picks its display name and title for
 * the device locale. Chinese text is used when present; otherwise the English text is used.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class DiscoverModel(var id: Int,
                         var pname_en: String? = "",
                         var pname_chs: String? = "",
                         var title_en: String? = "",
                         var title_chs: String? = "",
                         var cover: String? = "",
                         var type: Int? = 0,
                         var goods_id: Int,
                         var discount_goods_id: Int,
                         val result_count: Int,
                         var portray_placeholders: List<String>): Serializable{


    fun getInternationalName(): String {
        // Locale.toString gives forms such as zh_CN_#Hans, so a substring test finds the language
        // and script. All three zh branches return the same Chinese text, and any other locale
        // gets the English text.
        val language= Locale.getDefault().toString()
        val pName= pname_en ?: ""

        return when{
            language.contains("zh")&&language.contains("Hans")-> pname_chs ?: pName
            language.contains("zh")&&language.contains("Hant")-> pname_chs ?: pName
            language.contains("zh") -> pname_chs ?: pName
            else -> pName
        }
    }

    fun getInternationalTitle(): String {
        val language= Locale.getDefault().toString()
        // A null English title becomes an empty string, so the result is never null even when both
        // texts are missing.
        val title= title_en ?: ""

        return when{
            language.contains("zh")&&language.contains("Hans")-> title_chs ?: title
            language.contains("zh")&&language.contains("Hant")-> title_chs ?: title
            language.contains("zh") -> title_chs ?: title
            else -> title
        }
    }

    /**
     * 是否需要双人写真
     */
    fun isNeedTwoProfile(): Boolean{
        return type==2
    }
}

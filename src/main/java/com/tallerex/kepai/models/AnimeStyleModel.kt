/*
 * Describes a style with cover images, numeric flags and names in five languages. getName picks
 * one name from the device's default locale and falls back to the English name. The Serializable
 * marker lets instances be passed through Java serialization.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class AnimeStyleModel(
    var id: Int? = 0,
    var cover: String? = "",
    var cover_webp: String? = "",
    var sub_type: Int? = 0,
    var keyword_id: String? = "",
    var vip: Int? = 0,
    var pname_chs: String? = "",
    var pname_cht: String? = "",
    var pname_en: String? = "",
    var pname_kr: String? = "",
    var pname_jp: String? = ""
) : Serializable {
    fun getName(): String {
        // The locale string is lowercased, so zh_CN_#Hans becomes zh_cn_#hans and ko_KR becomes
        // ko_kr. The checks below can therefore match the language, country or script parts.
        val supportLangs = Locale.getDefault().toString().lowercase()
        val name = if (supportLangs.contains("zh") && supportLangs.contains("hans")) {
            pname_chs ?: pname_en ?: ""
        } else if (supportLangs.contains("zh") && supportLangs.contains("hant")) {
            pname_cht ?: pname_en ?: ""
        } else if (supportLangs.contains("zh")) {
            pname_chs ?: pname_en ?: ""
        } else if (supportLangs.contains("kr")) {
            pname_kr ?: pname_en ?: ""
        } else if (supportLangs.contains("jp")) {
            pname_jp ?: pname_en ?: ""
        } else {
            pname_en ?: ""
        }
        // The ?: chains catch only null. An empty localized name, such as pname_jp = "" under
        // ja_JP, reaches this check and falls back to pname_en.
        if (name.isEmpty()) {
            return pname_en ?: ""
        }
        return name
    }
}

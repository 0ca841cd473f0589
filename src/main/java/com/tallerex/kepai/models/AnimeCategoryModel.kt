/*
 * Serializable category record with per-language names, a cover, an item list and a type. The name
 * property picks the label that matches the default locale and falls back to the English one.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class AnimeCategoryModel(
    var cate_id: String? = "",
    var cover: String? = "",
    var cate_name_chs: String? = "",
    var cate_name_cht: String? = "",
    var cate_name_en: String? = "",
    var cate_name_kr: String? = "",
    var cate_name_jp: String? = "",
    var items: MutableList<AnimeStyleModel>? = mutableListOf(),
    var type: Int? = 0
) : Serializable {
    val name: String
        get() {
            val defaultLanguage = Locale.getDefault()
            var name = ""
            // Matches on the lowercased Locale.toString(), so zh_CN_#Hans picks the simplified
            // name and zh_TW_#Hant picks the traditional one.
            if (defaultLanguage.toString().lowercase(Locale.ROOT).contains("zh") &&
                defaultLanguage.toString().lowercase(Locale.ROOT).contains("hans")
            ) {
                name = cate_name_chs ?: cate_name_en ?: ""
            } else if (defaultLanguage.toString().lowercase(Locale.ROOT).contains("zh") &&
                defaultLanguage.toString().lowercase(Locale.ROOT).contains("hant")
            ) {
                name = cate_name_cht ?: cate_name_en ?: ""
            } else if (defaultLanguage.toString().lowercase(Locale.ROOT).contains("zh")) {
                name = cate_name_chs ?: cate_name_en ?: ""
            } else if (defaultLanguage.toString().lowercase(Locale.ROOT).contains("kr")) {
                name = cate_name_kr ?: cate_name_en ?: ""
            } else if (defaultLanguage.toString().lowercase(Locale.ROOT).contains("jp")) {
                name = cate_name_jp ?: cate_name_en ?: ""
            } else {
                name = cate_name_en ?: ""
            }

            // The ?: fallbacks only catch null, so an empty localized name is replaced by English
            // here, which may itself be empty.
            if (name.isEmpty()) {
                name = cate_name_en ?: ""
            }
            return name
        }
}

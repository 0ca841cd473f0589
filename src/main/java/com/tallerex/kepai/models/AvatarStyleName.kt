/*
 * Holds an avatar style's per-language name lists, each indexed by gender, and picks one name
 * using the default locale.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class AvatarStyleName(
    var id: Int? = 0,
    var name_chs: List<String>? = null,
    var name_cht: List<String>? = null,
    var name_en: List<String>? = null,
    var name_jp: List<String>? = null,
    var name_kr: List<String>? = null,
) : Serializable {

    // Picks the localized name for the current locale, falling back to English.
    fun getName(gender: Int): String {
        val lang = Locale.getDefault().toString().lowercase()

        // Lowercased locale strings such as "zh_cn_#hans" reach the script cases first, while a
        // plain "zh_tw" falls through to name_chs.
        val names = when {
            lang.contains("zh") && lang.contains("hans") ->
                name_chs

            lang.contains("zh") && lang.contains("hant") ->
                name_cht

            lang.contains("zh") ->
                name_chs

            // Korean and Japanese match on the country part, as in "ko_kr" and "ja_jp".
            lang.contains("kr") ->
                name_kr

            lang.contains("jp") ->
                name_jp

            else ->
                null
        }

        // A null list or an out-of-range gender index falls back to English, and then to an empty
        // string.
        val name = names?.getOrNull(gender)
            ?: name_en?.getOrNull(gender)
            ?: ""

        // An empty localized entry also falls back to the English name.
        return name.ifEmpty { name_en?.getOrNull(gender) ?: "" }
    }
}

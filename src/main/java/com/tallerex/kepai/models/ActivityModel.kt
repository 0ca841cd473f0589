/*
 * Holds one activity record with per-language names, descriptions and detail images, and picks the
 * text for the device locale. Each getter lowercases Locale.getDefault().toString() and tests
 * substrings in a fixed order: simplified Chinese, traditional Chinese, other Chinese, "kr", "jp",
 * then English. A null or empty pick falls back to the English field. The getters read the mutable
 * fields on every call, so later changes to them or to the default locale show up on the next
 * read.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

/**
 * Every property has a default, so ActivityModel() builds an instance with zeros, empty strings
 * and an empty list. The text fields are nullable, so the getters guard them with elvis fallbacks.
 */
data class ActivityModel(
    var id: Int = 0,
    var pname_chs: String? = "",
    var pname_cht: String? = "",
    var pname_en: String? = "",
    var pname_kr: String? = "",
    var pname_jp: String? = "",
    var desc_chs: String? = "",
    var desc_cht: String? = "",
    var desc_en: String? = "",
    var desc_kr: String? = "",
    var desc_jp: String? = "",
    var material_list: List<KePaiTemplateModel>? = ArrayList<KePaiTemplateModel>(),
    var activity_type: Int? = 0,
    var collection_type: Int? = 0,
    var sort: Int? = 0,
    var cover_url: String? = "",
    var detail_url: String? = "",
    var android_jump_url: String? = "",
    var reward_rank: Int? = 0,
    var h5_image: String? = "",
    var finish_time: Int? = 0,
    var packet_id: Int? = 0,
    var detail_image_chs: String? = "",
    var detail_image_cht: String? = "",
    var detail_image_en: String? = "",
    var detail_image_kr: String? = "",
    var detail_image_jp: String? = ""
) : Serializable {
    /**
     * For example, zh_CN_#Hans lowercases to "zh_cn_#hans" and takes the first branch. If
     * pname_chs is "" and pname_en is "Party", the final check returns "Party".
     */
    val name: String
        get() {
            val language = Locale.getDefault().toString().lowercase()

            val pname = if (language.contains("zh") && language.contains("hans")) {
                this.pname_chs ?: this.pname_en ?: ""
            } else if (language.contains("zh") && language.contains("hant")) {
                this.pname_cht ?: this.pname_en ?: ""
            } else if (language.contains("zh")) {
                this.pname_chs ?: this.pname_en ?: ""
            } else if (language.contains("kr")) {
                this.pname_kr ?: this.pname_en ?: ""
            } else if (language.contains("jp")) {
                this.pname_jp ?: this.pname_en ?: ""
            } else {
                this.pname_en ?: ""
            }

            // An empty localized value falls back to English
            return if (pname.isEmpty()) this.pname_en ?: "" else pname
        }

    /**
     * Uses the same branch order and English fallback as name, over the desc fields.
     */
    val des: String
        get() {
            val language = Locale.getDefault().toString().lowercase()

            val desc = if (language.contains("zh") && language.contains("hans")) {
                this.desc_chs ?: this.desc_en ?: ""
            } else if (language.contains("zh") && language.contains("hant")) {
                this.desc_cht ?: this.desc_en ?: ""
            } else if (language.contains("zh")) {
                this.desc_chs ?: this.desc_en ?: ""
            } else if (language.contains("kr")) {
                this.desc_kr ?: this.desc_en ?: ""
            } else if (language.contains("jp")) {
                this.desc_jp ?: this.desc_en ?: ""
            } else {
                this.desc_en ?: ""
            }

            // An empty localized value falls back to English
            return if (desc.isEmpty()) this.desc_en ?: "" else desc
        }

    /**
     * Uses the same selection over the detail_image fields, starting from "", so all-null fields
     * yield "".
     */
    val avatarPacketCover: String
        get() {
            val language = Locale.getDefault().toString().lowercase()

            var detail_image = ""

            if (language.contains("zh") && language.contains("hans")) {
                detail_image = this.detail_image_chs ?: this.detail_image_en ?: detail_image
            } else if (language.contains("zh") && language.contains("hant")) {
                detail_image = this.detail_image_cht ?: this.detail_image_en ?: detail_image
            } else if (language.contains("zh")) {
                detail_image = this.detail_image_chs ?: this.detail_image_en ?: detail_image
            } else if (language.contains("kr")) {
                detail_image = this.detail_image_kr ?: this.detail_image_en ?: detail_image
            } else if (language.contains("jp")) {
                detail_image = this.detail_image_jp ?: this.detail_image_en ?: detail_image
            } else {
                detail_image = this.detail_image_en ?: detail_image
            }

            if (detail_image.isEmpty()) {
                // If the picked image is empty, English is tried again. A null detail_image_en
                // makes the getter return "" at once.
                detail_image = this.detail_image_en ?: return ""
            }

            return detail_image
        }
}

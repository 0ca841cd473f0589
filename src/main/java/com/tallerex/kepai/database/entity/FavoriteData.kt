/*
 * Holds a favorited template's display and media fields as a Serializable record and converts
 * between it and KePaiTemplateModel. fromKePaiModel copies each listed field from the model, and
 * toKePaiModel copies them back with favorite set to true. The name property picks the localized
 * title from the default locale each time it is read.
 */
package com.tallerex.kepai.database.entity

import com.tallerex.kepai.models.KePaiTemplateModel

import java.io.Serializable
import java.util.Locale

data class FavoriteData @JvmOverloads constructor(
    var id: Int = 0,
    var zip_name: String? = "",
    var cover: String? = "",
    var pname_chs: String? = "",
    var pname_cht: String? = "",
    var pname_en: String? = "",
    var hot: Int = 0,
    var height: Int = 100,
    var width: Int = 100,
    var zip: String? = "",
    var frame_rate: Int? = 15,
    var total_frames: Int? = 150,
    var vip: Int = 0,
    var min_version: String? = "1.0",
    var material: String? = "",
    var group_name: String? = "",
    var preview_video: String? = "",
    var gif: String? = "",
    var desc: String? = "",
    var cate_id: Int? = 1,
    var user_pic: Int? = 0,
    var user_video: Int? = 0
) : Serializable {

    companion object {
        /**
         * Copies values as they are, so a null in the model stays null here instead of taking the
         * constructor default.
         */
        fun fromKePaiModel(model: KePaiTemplateModel): FavoriteData {
            return FavoriteData(
                id = model.id,
                zip_name = model.zip_name,
                cover = model.cover,
                pname_chs = model.pname_chs,
                pname_cht = model.pname_cht,
                pname_en = model.pname_en,
                hot = model.hot,
                height = model.height,
                width = model.width,
                zip = model.zip,
                frame_rate = model.frame_rate,
                total_frames = model.total_frames,
                vip = model.vip,
                min_version = model.min_version,
                material = model.material,
                group_name = model.group_name,
                preview_video = model.preview_video,
                gif = model.gif,
                desc = model.desc,
                cate_id = model.cate_id,
                user_pic = model.user_pic,
                user_video = model.user_video
            )
        }
    }

    val name: String
        get() {
            // Java renders a locale with a script as, for example, "zh_TW_#Hant", which selects
            // pname_cht; a plain "zh_CN" has no script tag and falls through to the English name.
            val language = Locale.getDefault().toString()
            return when {
                language.contains("zh") && language.contains("Hans") -> {
                    pname_chs ?: ""
                }
                language.contains("zh") && language.contains("Hant") -> {
                    pname_cht ?: ""
                }
                else -> {
                    // A null name yields an empty string in every branch, so the result is never
                    // null.
                    pname_en ?: ""
                }
            }
        }

    fun toKePaiModel(): KePaiTemplateModel {
        // Marks the rebuilt model as a favorite, whatever its state was before it was stored.
        return KePaiTemplateModel(
            id = id,
            zip_name = zip_name,
            cover = cover,
            pname_chs = pname_chs,
            pname_cht = pname_cht,
            pname_en = pname_en,
            hot = hot,
            height = height,
            width = width,
            zip = zip,
            frame_rate = frame_rate,
            total_frames = total_frames,
            vip = vip,
            min_version = min_version,
            material = material,
            group_name = group_name,
            preview_video = preview_video,
            gif = gif,
            desc = desc,
            cate_id = cate_id,
            favorite = true,
            user_pic = user_pic,
            user_video = user_video
        )
    }

}

/*
 * Holds one featured column's display data and its product lists, and derives how many products
 * are marked to show versus the rest.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class EditorChoiceColumn(
        var unique_id: String? = null,

        var title: String? = null,

        var title_image_url: String? = null,

        var album_top_image_url: String? = null,

        var share_top_image_url: String? = null,

        var title_left_color: String? = null,

        var title_right_color: String? = null,

        var section_bg_color: String? = null,

        var update_desc: String? = null,

        var update_weekdays: List<Int>? = null,

        var products: List<ChangeFacePhotoWithBackground>? = null,

        var needShowProducts: MutableList<ChangeFacePhotoWithBackground>? = null

): Serializable
{
    fun getNeedShowCount(): Int {
        return needShowProducts?.size ?: 0
    }

    fun getUpdateCount(): Int {
        // Null lists count as zero, e.g. 10 products with 3 to show gives 7; a longer
        // needShowProducts list gives a negative result.
        return (products?.size ?: 0) - getNeedShowCount()
    }
}

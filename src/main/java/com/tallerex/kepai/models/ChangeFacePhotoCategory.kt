/*
 * Describes a photo category with its child categories and a width and height.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ChangeFacePhotoCategory(
    var cate_id: String,
    var cate_name_chs: String,
    var child_cates: List<SubChangeFacePhotoCategory>,
    var width: Int,
    var height: Int
) : Serializable {

    /**
     * Returns cate_name_chs, read again on each access so later changes show through.
     */
    val name: String
        get() = cate_name_chs
}

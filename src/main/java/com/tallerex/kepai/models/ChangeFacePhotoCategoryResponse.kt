/*
 * Wraps a list of ChangeFacePhotoCategory items under the field name cate_list.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ChangeFacePhotoCategoryResponse(
        var cate_list: List<ChangeFacePhotoCategory>
) : Serializable

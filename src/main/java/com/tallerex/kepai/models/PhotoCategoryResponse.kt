/*
 * Carries a list of ChangeFacePhotoCategory entries as one serializable object.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class PhotoCategoryResponse (var cate_list: List<ChangeFacePhotoCategory>) : Serializable

/*
 * Top-level response whose image_featured_list field holds the featured column list.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class EditorChoiceColumnListResponse(

        var image_featured_list: EditorChoiceColumnList

): Serializable

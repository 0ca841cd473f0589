/*
 * Wraps the featured columns list under the featured_list key.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class EditorChoiceColumnList (
        var featured_list: List<EditorChoiceColumn>


        ) : Serializable {
}

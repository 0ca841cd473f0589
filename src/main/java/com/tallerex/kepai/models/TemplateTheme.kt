/*
 * Serializable theme holding an id, a cover string, a name and its KePaiTemplateModel templates.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class TemplateTheme(var id:Int, var cover:String, var pname_chs:String, var template_list :List<KePaiTemplateModel>) : Serializable {

}

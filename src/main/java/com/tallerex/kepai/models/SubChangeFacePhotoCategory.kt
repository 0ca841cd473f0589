/*
 * Serializable named group of ChangeFacePhoto items; getName returns sub_cate_name_chs unchanged.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class SubChangeFacePhotoCategory(var sub_cate_name_chs:String, var products:List<ChangeFacePhoto>) :
    Serializable {
    fun getName():String{
        return sub_cate_name_chs;
    }
}

package com.tallerex.kepai.models

import java.io.Serializable

data class ApiResponse<Data>(
    var code:Int,
    var message:String,
    var data:Data?
):Serializable{
    /**
     * Only code 200 counts as success; data may still be null.
     */
    fun success():Boolean{
        return code == 200
    }
}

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
    /** The server's time of the answer (ms), when it gives one. */
    var time: Long? = null

    fun success():Boolean{
        return code == 200
    }
}

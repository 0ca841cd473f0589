package com.tallerex.kepai.models

import c.i.d.e_2
import com.blankj.utilcode.util.EncryptUtils
import g.b0.c_2
import java.io.Serializable

data class ChangeFaceParams(
    var project_id:String,
    var model_id:String,
    var template_face_id:String
):Serializable{
    fun toJsonAES(): String {
        val bytes = e_2().r(this)?.toByteArray(c_2.a)
        val result = EncryptUtils.encryptAES2Base64(
            bytes,
            "YOUR_AES_KEY_16B".toByteArray(c_2.a),
            "AES/CBC/PKCS7Padding",
            "YOUR_AES_IV_16BY".toByteArray(c_2.a)
        )
        return String(result, c_2.a)
    }
}

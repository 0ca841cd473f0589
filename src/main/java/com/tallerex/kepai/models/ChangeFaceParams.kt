/*
 * Holds the three ids of a face-change request and can turn them into an encrypted string by
 * serializing them with Gson to UTF-8 JSON and then encrypting that.
 */
package com.tallerex.kepai.models

import com.google.gson.Gson
import com.blankj.utilcode.util.EncryptUtils
import kotlin.text.Charsets
import java.io.Serializable

data class ChangeFaceParams(
    var project_id:String,
    var model_id:String,
    var template_face_id:String
):Serializable{
    fun toJsonAES(): String {
        val bytes = Gson().toJson(this)?.toByteArray(Charsets.UTF_8)
        // AES in CBC mode with PKCS7 padding, using a fixed key and IV; the result is Base64
        // bytes.
        val result = EncryptUtils.encryptAES2Base64(
            bytes,
            "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8),
            "AES/CBC/PKCS7Padding",
            "YOUR_AES_IV_16BY".toByteArray(Charsets.UTF_8)
        )
        return String(result, Charsets.UTF_8)
    }
}

/*
 * Carries a model id and per-face merge parameters, and turns them into a request string by
 * Gson-serializing, AES-encrypting, Base64-encoding and URL-encoding them.
 */
package com.tallerex.kepai.models

import com.google.gson.Gson

import com.blankj.utilcode.util.EncryptUtils

import java.io.Serializable
import java.net.URLEncoder

data class FaceFusionParams(
        var model_id: String,
        var merge_infos: List<FaceParams>
): Serializable
{
    // Serializes to JSON, encrypts it with AES/CBC and returns the URL-encoded Base64 text.
    fun toJsonAES(): String {
        val gson: Gson = Gson()
        val jsonData: String? = gson.toJson(this)
        val data = jsonData?.toByteArray(Charsets.UTF_8)
        val key = "YOUR_AES_KEY_16B"
        val IV = "YOUR_AES_IV_16BY"
        val encryptedData = EncryptUtils.encryptAES2Base64(
                data,
                key.toByteArray(Charsets.UTF_8),
                "AES/CBC/PKCS7Padding",
                IV.toByteArray(Charsets.UTF_8)
        )
        // The Base64 output arrives as bytes and becomes text here; URL encoding then escapes its
        // +, / and = characters.
        val retParams = String(encryptedData, Charsets.UTF_8)
        return URLEncoder.encode(retParams)
    }
}

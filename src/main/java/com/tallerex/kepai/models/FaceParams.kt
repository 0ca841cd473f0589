/*
 * Pairs an image address with a face id from a template.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class FaceParams(
        var Url :String,                //地址
        var TemplateFaceID : String     //模板中的人脸id
): Serializable

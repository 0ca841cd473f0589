/*
 * Groups eight string fields that travel together into one serializable token value.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AliyunToken (
    var accessid:String,
    var host:String,
    var expire:String,
    var signature:String,
    var policy:String,
    var dir:String,
    var callback:String,
    var cdnhost:String
):Serializable

/*
 * Wraps a single AliyunToken under one token field, serializable as a whole.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AliyunTokenResponse (
    var token: AliyunToken
):Serializable

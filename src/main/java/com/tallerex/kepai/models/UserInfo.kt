package com.tallerex.kepai.models

import java.io.Serializable

/**
 * WXLoginModel holds this, so it must stay Serializable for that class to serialize.
 */
data class UserInfo(
    var uid: String,
    var nickname: String,
    var avatar: String,
    // account: the bound phone ("" when none), shown and used by the account page
    var telephone: String? = null,
) : Serializable

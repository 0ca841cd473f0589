/*
 * Bundles a UserInfo with vip_remain_time and sid, and serializes whole because UserInfo is
 * Serializable too.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class WXLoginModel(
    var user_info: UserInfo,
    var vip_remain_time: Long,
    var sid: String,
) : Serializable

package com.tallerex.kepai.models

import java.io.Serializable

/** data of the avatar orders list: the device's pack orders, newest first. */
data class AvatarOrderListResponse(var list: List<AvatarPackOrder>? = null) : Serializable

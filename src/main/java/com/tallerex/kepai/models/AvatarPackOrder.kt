package com.tallerex.kepai.models

import java.io.Serializable

/**
 * One AI avatar pack order of the device (the orders list of the backend): status 0 queued, 1 making,
 * 2 done, 4 failed (0 and 4 may be retried). result holds a style's images once the pack is done; a
 * style is unlocked only when an order for it was paid (unlock_all for the whole pack).
 */
data class AvatarPackOrder(
    var avatar_order: Long = 0,
    var status: Int? = 0,
    var gender: Int? = 0,
    var want_packet: Int? = 3,
    var want_style: String? = null,
    var add_time: Long = 0,
    var image_list: List<String>? = null,
    var result: List<AvatarStyleResult>? = null,
    var unlock_all: Int? = 0,
) : Serializable {

    fun isUnlocked(styleId: Int): Boolean =
        unlock_all == 1 || result?.find { it.style_id == styleId }?.is_unlock == 1

    fun allUnlocked(): Boolean =
        unlock_all == 1 || (!result.isNullOrEmpty() && result!!.all { it.is_unlock == 1 })

    fun haveAtLeastOneUnlocked(): Boolean =
        unlock_all == 1 || result?.any { it.is_unlock == 1 } == true
}

/** The images of one style of a pack; decryptedUrl is what the backend sends as the images' URLs. */
data class AvatarStyleResult(
    var style_id: Int = 0,
    var decryptedUrl: MutableList<String>? = null,
    var is_unlock: Int? = 0,
) : Serializable

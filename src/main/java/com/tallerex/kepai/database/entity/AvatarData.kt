package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * Serializable, which lets it go into Bundle or Intent extras. isVerified starts false when only a
 * path is given.
 */
data class AvatarData @JvmOverloads constructor(
    var avatarPath: String,
    var isVerified: Boolean = false,
    // the other versions' third argument (always 2 there: a face the user added); kept in memory only, the avatar table has no column for it
    var source: Int = 0,
) : Serializable

package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * Serializable, which lets it go into Bundle or Intent extras. isVerified starts false when only a
 * path is given.
 */
data class AvatarData(
    var avatarPath: String,
    var isVerified: Boolean = false,
) : Serializable {
    /** The other versions' form with the avatar's source (2 = picked or taken by the user); only path and flag are stored. */
    constructor(avatarPath: String, isVerified: Boolean, source: Int) : this(avatarPath, isVerified)
}

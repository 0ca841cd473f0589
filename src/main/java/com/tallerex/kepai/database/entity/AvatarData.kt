package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * Serializable, which lets it go into Bundle or Intent extras. isVerified starts false when only a
 * path is given.
 */
data class AvatarData(
    var avatarPath: String,
    var isVerified: Boolean = false,
) : Serializable

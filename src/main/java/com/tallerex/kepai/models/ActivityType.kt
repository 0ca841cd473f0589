/*
 * Fixed set of twelve activity kinds, from NONE through SINGLEAVATARPACK.
 */
package com.tallerex.kepai.models

enum class ActivityType {
    NONE,
    HOT,
    COLLECTION,
    IMAGE,
    DOUYIN,
    REDBOOK,
    WEBVIEW,
    DISCOUNT,
    IMAGEHOT,
    DIGGRANK,
    AVATARPACK,
    SINGLEAVATARPACK
}

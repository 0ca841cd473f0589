/*
 * Lists four popup kinds whose ordinals 0 to 3 are checked against raw integers.
 */
package com.tallerex.kepai.models

enum class PopupType {
    BANNER,
    COLLECTION,
    AI,
    PURCHASE;

    /**
     * Does not use its receiver; null or anything outside 0 to 3 returns false.
     */
    fun isValidateType(integer: Int?): Boolean {
        return integer == BANNER.ordinal
                || integer == COLLECTION.ordinal
                || integer == AI.ordinal
                || integer == PURCHASE.ordinal
    }

}

/*
 * Distinguishes a plain face change from two variants that use material.
 */
package com.tallerex.kepai.models

enum class ChangeFaceType {
    NORMAL,
    WITH_MATERIAL_WEI_LAI,
    WITH_MATERIAL_TENCENT,
}

/*
 * Picks the clear count for the current user: when the avatar test switch is 1, the stored group
 * chooses group A if it is 0 and group B otherwise. If the switch is off, the default config is
 * used instead.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore

data class ABTestConfig(var AIavatar_config: ABAvatarConfig? = null) : Serializable {
    fun getClearCount(): Int {
        val zone = if (AIavatar_config != null && AIavatar_config!!.enableABtest == 1) {
            val abGroup = UserSession.getAbGroup(UserSessionStore.abGroupKey)
            if (abGroup == 0) {
                AIavatar_config?.groupA
            } else {
                AIavatar_config?.groupB

            }
        } else {
            AIavatar_config?.defaultConfig

        }
        // A missing config or a null clear_count leaves the result at 10.
        var result = 10
        if (zone != null) {
            zone.clear_count?.let { result = it }
        }
        return result
    }

    // avatar: the call form of PurchaseAvatarActivity (a property)
    @get:JvmName("clearCountValue")
    val clearCount: Int get() = getClearCount()
}

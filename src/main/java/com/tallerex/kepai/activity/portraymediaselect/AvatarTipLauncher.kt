package com.tallerex.kepai.activity.portraymediaselect

import android.app.Activity
import android.content.Intent

/**
 * Opens the avatar photo tips (com.tallerex.kepai.activity.avatartip.AvatarTipActivity) by its
 * name: the tips screen reaches the avatar and main screens, so naming its class here would make the picker
 * wait for all of them to build.
 */
object AvatarTipLauncher {
    private const val NAME = "com.tallerex.kepai.activity.avatartip.AvatarTipActivity"

    fun startAndFinish(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, NAME))
    }
}

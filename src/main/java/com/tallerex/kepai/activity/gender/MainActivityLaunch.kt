package com.tallerex.kepai.activity.gender

import android.content.Context
import com.tallerex.kepai.MainActivity

/** avatar: the call form of this screen: the second main screen, opened once the pack is being made. */
fun MainActivity.Companion.launch(context: Context, showFavorite: Boolean = false, jump_avatar: Boolean = false) =
    MainActivity.start(context, showFavorite)

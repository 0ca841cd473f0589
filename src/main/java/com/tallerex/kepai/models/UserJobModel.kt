/*
 * Serializable job entry that maps its rank to one of five top-rank drawables and checks ownership
 * by comparing owner with the stored user id.
 */
package com.tallerex.kepai.models

import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore
import android.content.Context
import android.graphics.drawable.Drawable
import com.talvodex.weshot.cn.R
import java.io.Serializable

data class UserJobModel(
    var template_id: String? = "",
    var job_id: String? = "",
    var owner: Int? = 0,
    var rank: Int? = 0,
    var job_url: String? = "",
    var digg: Int? = 0,
    var digged: Boolean? = false
) : Serializable {
    fun getRankIcon(context: Context, maxRank: Int): Drawable? {
        // A null rank counts as 0 here and then reaches else; rank 4 with maxRank 3 returns null.
        if ((rank?:0) > maxRank) {
            return null
        }
        return when (rank) {
            1 -> context.getDrawable(R.mipmap.icon_top1)
            2 -> context.getDrawable(R.mipmap.icon_top2)
            3 -> context.getDrawable(R.mipmap.icon_top3)
            4 -> context.getDrawable(R.mipmap.icon_top4)
            5 -> context.getDrawable(R.mipmap.icon_top5)
            else -> {
                null
            }
        }
    }
    fun isOwn(): Boolean {
        // A null owner becomes the text "null" before the comparison.
        return owner.toString() == UserSession.getUserId(UserSessionStore)
    }
}

package repository

import com.tallerex.kepai.models.AvatarGoodResult
import com.tallerex.kepai.models.AvatarPackOrder
import com.tallerex.kepai.models.AvatarTaskGoodResult

/**
 * The good results of a done pack: the first (best) image of each style, in the pack's order. Its other
 * name in the tree is task.AvatarTaskManager (getGoodResult). Null when the pack has no image yet.
 */
object AvatarResultRepository {
    fun find(order: AvatarPackOrder?): AvatarTaskGoodResult? {
        val results = order?.result?.mapNotNull { r ->
            r.decryptedUrl?.firstOrNull()?.let { AvatarGoodResult(r.style_id, it) }
        }
        if (order == null || results.isNullOrEmpty()) return null
        return AvatarTaskGoodResult(order.avatar_order.toString(), results.toMutableList())
    }

    fun getGoodResult(order: AvatarPackOrder?): AvatarTaskGoodResult? = find(order)
}

package products

import billing.AvatarSku

/**
 * The avatar goods, as the backend's avatar goods list sells them (stubs/backend/data/avatar): index 0
 * unlocks a whole pack, index 1 one style. Its other name in the tree is billing.SkuManager
 * (getSingleAvatarSku).
 */
object AvatarProductStore {
    fun loadAvatarProducts(): ArrayList<AvatarSku> = arrayListOf(
        AvatarSku(101, 102, 29.9f, 19.9f, "¥"),
        AvatarSku(103, 104, 9.9f, 6.9f, "¥"),
    )

    fun getSingleAvatarSku(): AvatarSku? = loadAvatarProducts().getOrNull(1)
}

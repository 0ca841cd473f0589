package avatarpack

import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.models.AvatarPack
import com.tallerex.kepai.models.AvatarStyleName

/**
 * Names of the avatar packs and styles as the purchase screens show them. Its other name in the tree is
 * helper.AvatarPackHelper (getStyleName = unlockText, getPurchasePack = findPurchasePack).
 */
object AvatarPackHelper {
    /** A pack as a price card describes it: its title and description. */
    data class PurchasePack(val title: String, val des: String)

    /** The name of the style with that id for the gender (0 other, 1 man, 2 woman); "" when unknown. */
    fun unlockText(styleId: Int, styles: List<AvatarStyleName>?, gender: Int): String =
        styles?.find { it.id == styleId }?.getName(gender) ?: ""

    fun getStyleName(styleId: Int, styles: List<AvatarStyleName>?, gender: Int): String = unlockText(styleId, styles, gender)

    fun findPurchasePack(pack: AvatarPack?): PurchasePack? {
        pack ?: return null
        val res = CommonApplication.getAppContext().resources
        return PurchasePack(
            res.getString(R.string.avatar_pack_title, pack.style_count ?: 0),
            res.getString(R.string.avatar_pack_des, pack.per_count ?: 0),
        )
    }

    fun getPurchasePack(pack: AvatarPack?): PurchasePack? = findPurchasePack(pack)
}

package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.AvatarGoodResult
import com.tallerex.kepai.models.AvatarPackOrder
import com.youth.banner.adapter.BannerAdapter
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The best avatar of each style of a pack, one a page. The first clearCount pages (the A/B config's
 * clear_count) and the styles already unlocked show clear; the other pages are blurred.
 */
class AvatarBannerAdapter(
    list: MutableList<AvatarGoodResult>,
    private val clearCount: Int,
    private val order: AvatarPackOrder,
    @Suppress("unused") private val model: ViewModel,
) : BannerAdapter<AvatarGoodResult, AvatarBannerAdapter.Holder>(list) {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_image, parent, false) as ImageView
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(view)
    }

    override fun onBindView(holder: Holder, data: AvatarGoodResult, position: Int, size: Int) {
        val request = Glide.with(holder.image).load(data.url)
        if (position < clearCount || order.isUnlocked(data.styleId)) request.into(holder.image)
        else request.transform(BlurTransformation(25, 4)).into(holder.image)
    }
}

/*
 * Shows one avatar purchase option. The constructor inflates the layout into the view and binds
 * it. Callers then fill it through the showPrice, showOriginPrice or showVipPrice forms and mark
 * it chosen through beSelected. Plain mode hides the badge, while origin-price mode shows the
 * badge and the original price and sets the background color. updateSelection ticks selectedView
 * and swaps the background between order_making and white, so a later origin-price call can
 * overwrite the background it chose.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.weshot.cn.R
import databinding.AvatarPurchaseBinding

class AvatarPurchaseView : ConstraintLayout {

    lateinit var binding: AvatarPurchaseBinding

    /**
     * The setter runs updateSelection before storing the value, so the views change first, and
     * assigning the same value again still repaints them.
     */
    var beSelected: Boolean = false
        set(value) {
            updateSelection(value)
            field = value
        }

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflating must come before bind, because bind looks up the child views that inflate has
        // just attached; clipChildren false lets those children draw beyond their own bounds.
        View.inflate(context, R.layout.view_purchase_avatar, this)
        this.clipChildren = false
        binding = AvatarPurchaseBinding.bind(this)
    }

    /**
     * Lets layout inflation use the two-argument form, passing a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Plain mode does not write des, and it makes the badge INVISIBLE so the badge keeps its space
     * in the layout; originPriceText and the background keep whatever an earlier call set.
     */
    fun showPrice(title: String, symbol: String, totalPrice: String, des: String) {
        binding.titleText.text = title
        binding.symbolText.text = symbol
        binding.priceText.text = totalPrice
        binding.badge.visibility = View.INVISIBLE
    }

    fun showOriginPrice(
        title: String,
        symbol: String,
        totalPrice: String,
        des: String,
        originPrice: String
    ) {
        binding.titleText.text = title
        binding.priceText.text = totalPrice
        binding.symbolText.text = symbol
        binding.originPriceText.text = originPrice
        binding.badge.visibility = View.VISIBLE
        // This reads the container's own isSelected flag, not beSelected, which only changes
        // selectedView and the background.
        if (isSelected) {
            binding.background.setBackgroundColor(resources.getColor(R.color.white))
        } else {
            binding.background.setBackgroundColor(resources.getColor(R.color.order_making))
        }
    }

    fun updateSelection(selected: Boolean) {
        binding.selectedView.isSelected = selected
        // beSelected still holds the previous value here
        if (selected) {
            binding.background.setBackgroundColor(resources.getColor(R.color.order_making))
        } else {
            binding.background.setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    // avatar: the call forms of the purchase screens: with the original price beside it (the VIP
    // price) and without
    fun showPrice(title: String, symbol: String, totalPrice: String, des: String, originPrice: String) =
        showOriginPrice(title, symbol, totalPrice, des, originPrice)

    /**
     * Each forwarding form calls an overload with a different number of arguments, so it lands on
     * a concrete body and never loops; this four-argument form gives plain mode with the badge
     * hidden.
     */
    fun showOriginPrice(title: String, symbol: String, totalPrice: String, des: String) =
        showPrice(title, symbol, totalPrice, des)

    fun showVipPrice(title: String, symbol: String, totalPrice: String, des: String, originPrice: String) =
        showOriginPrice(title, symbol, totalPrice, des, originPrice)
}

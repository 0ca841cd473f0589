/*
 * Shows one portrait purchase option with two price modes that write to different text views.
 * showPrice fills the normal symbol and price and shows normalBadge. showOriginPrice fills the
 * discount symbol and price plus the original price, and shows discountBadge instead. beSelected
 * forwards to updateSelection, which only ticks selectedView and leaves the background alone.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.weshot.cn.R
import databinding.PortrayPurchaseBinding

class PortrayPurchaseView : ConstraintLayout {

    lateinit var binding: PortrayPurchaseBinding

    /**
     * The setter updates the views before storing the value.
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
        // Inflate must run before bind, because bind looks up the children that inflate adds;
        // clipChildren false lets those children draw outside their bounds.
        View.inflate(context, R.layout.view_purchase_portray, this)
        this.clipChildren = false
        binding = PortrayPurchaseBinding.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun showPrice(title: String, symbol: String, totalPrice: String, des: String) {
        binding.titleText.text = title
        binding.symbolText.text = symbol
        binding.priceText.text = totalPrice
        binding.descText.text = des
        // GONE takes the discount badge out of the layout, but the discount text views are not
        // cleared and keep any earlier values.
        binding.normalBadge.visibility = View.VISIBLE
        binding.discountBadge.visibility = View.GONE
    }

    fun showOriginPrice(title: String, symbol: String, totalPrice: String, des:String, originPrice: String) {
        binding.titleText.text = title
        binding.discountSymbolText.text = symbol
        binding.discountPriceText.text = totalPrice
        binding.descText.text = des
        binding.originPriceText.text = originPrice
        // This mirrors showPrice: symbolText and priceText keep their old text while normalBadge
        // is GONE.
        binding.normalBadge.visibility = View.GONE
        binding.discountBadge.visibility = View.VISIBLE
    }

    fun updateSelection(selected: Boolean) {
        binding.selectedView.isSelected = selected
    }
}

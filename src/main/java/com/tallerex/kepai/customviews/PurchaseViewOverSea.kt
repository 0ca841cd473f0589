/*
 * Shows one overseas purchase option. Its badge follows suggested, and its selected look follows
 * beSelected through updateSelection. The constructor inflates and binds the layout and starts
 * with the badge hidden. showPrice fills the title, the symbol and the total price.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.weshot.cn.R
import databinding.PurchaseOverSeaBinding

class PurchaseViewOverSea : ConstraintLayout {

    lateinit var binding: PurchaseOverSeaBinding

    var beSelected: Boolean = false
        set(value) {
            updateSelection(value)
            field = value
        }

    /**
     * Stores the value, then sets the badge to VISIBLE or INVISIBLE; INVISIBLE keeps the badge's
     * layout space, so the card keeps its size when the badge toggles.
     */
    var suggested: Boolean = false
        set(value) {
            field = value
            binding.badge.visibility = if (value) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_purchase_oversea, this)
        this.clipChildren = false
        binding = PurchaseOverSeaBinding.bind(this)
        // A property's default never passes through its setter, so the badge is hidden here to
        // match suggested starting as false.
        binding.badge.visibility = View.INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun showPrice(title: String, symbol: String, unit: String, totalPrice: String, unitPrice: String, unitIsSymbol: Boolean) {
        binding.titleText.text = title
        binding.symbolText.text = symbol
        binding.priceText.text = totalPrice
    }

    /**
     * Both branches set the selected flag of the same three views, root included, so any
     * state-dependent looks on them switch together.
     */
    fun updateSelection(selected: Boolean) {
        if (selected) {
            binding.root.isSelected = true
            binding.titleText.isSelected = true
            binding.priceText.isSelected = true
        } else {
            binding.root.isSelected = false
            binding.titleText.isSelected = false
            binding.priceText.isSelected = false
        }
    }
}

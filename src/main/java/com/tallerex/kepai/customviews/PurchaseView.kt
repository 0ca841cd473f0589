/*
 * Option card that inflates view_purchase into itself and drives it through DetailBinding2. bind
 * fills the three texts. suggested shows or hides the price text, and beSelected sets the selected
 * state on the root and each child together.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.DetailBinding2
import com.talvodex.weshot.cn.R

class PurchaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init; the setters below touch it, so they must not run before init finishes.
     */
    var binding:  DetailBinding2
    fun bind(
        title: String,
        totalPrice: String,
        unitPrice: String
    ) {
        binding.titleText.text = title
        // totalPrice goes into actionText and unitPrice into descText, not into similarly named
        // fields.
        binding.actionText.text = totalPrice
        binding.descText.text = unitPrice
    }

    /**
     * The initializer writes the backing field without calling the setter, so nothing touches
     * binding before init.
     */
    var suggested = false
        set(value) {
            field = value
            // INVISIBLE rather than GONE keeps the space reserved, so the card layout does not
            // shift when the flag changes.
            binding.priceText.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    init {
        View.inflate(context, R.layout.view_purchase, this)
        binding = DetailBinding2.bind(this)
        // Applies the default false, so the price text starts hidden.
        binding.priceText.visibility = if (suggested) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Sets isSelected on the root and on each child, so selector drawables and colors on all of
     * them switch together.
     */
    var beSelected = false
        set(value) {
            if (value) {
                binding.root.isSelected = true
                binding.imageView.isSelected = true
                binding.titleText.isSelected = true
                binding.actionText.isSelected = true
                binding.descText.isSelected = true
            } else {
                binding.root.isSelected = false
                binding.imageView.isSelected = false
                binding.titleText.isSelected = false
                binding.actionText.isSelected = false
                binding.descText.isSelected = false
            }
            field = value
        }


}

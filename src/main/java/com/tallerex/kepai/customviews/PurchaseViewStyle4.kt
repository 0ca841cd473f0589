/*
 * Shows one style-4 purchase option that is marked as chosen through beSelected. The beSelected
 * setter forwards to updateSelection before it stores the value. The constructor inflates the
 * layout into the view and then binds it.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.weshot.cn.R
import databinding.PurchaseStyle4Binding

class PurchaseViewStyle4 : ConstraintLayout {

    lateinit var binding: PurchaseStyle4Binding

    /**
     * Holds a Float that starts at 4.99.
     */
    var priceText = 4.99f

    var sysmbol = ""

    var unit = ""

    var beSelected: Boolean = false
        set(value) {
            updateSelection(value)
            field = value
        }

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_purchased_style4, this)
        this.clipChildren = false
        binding = PurchaseStyle4Binding.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Only the root's selected flag is set here, and a ViewGroup passes that flag on to its
     * children.
     */
    fun updateSelection(selected: Boolean) {
        if (selected) {
            binding.root.isSelected = true
        } else {
            binding.root.isSelected = false
        }
    }
}

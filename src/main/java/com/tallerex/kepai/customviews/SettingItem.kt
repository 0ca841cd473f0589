/*
 * Builds one settings row. It inflates view_item_setting into this ConstraintLayout, gathers the
 * child views into a ToggleItemBinding and fills them from the settingItem styled attributes. The
 * row shows either a switch or an end arrow, chosen once from supportSwitch during construction.
 * Switch changes go to a CheckChangeForwarder created with this item, and rightChecked pushes a
 * checked state back into the switch.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ResourceAttrSets
import app.databinding.ToggleItemBinding
import com.talvodex.weshot.cn.R
import customviews.listeners.CheckChangeForwarder

class SettingItem : ConstraintLayout {

    var checkChange: CompoundButton.OnCheckedChangeListener? = null
    lateinit var binding: ToggleItemBinding
    /**
     * Setting this changes the switch's checked state, and a real change fires the switch's change
     * listener.
     */
    var rightChecked = false
        set(value) {
            field = value
            binding.toggle.isChecked = value
        }
    var rightText = ""
    var title = ""
    /**
     * Read only during construction, so changing it later does not swap the visibility of the
     * switch and the arrow.
     */
    var supportSwitch = false
    var icon: Drawable? = null

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // The children have to be inflated before the lookups below, because each findViewById
        // searches this view's own hierarchy.
        inflate(context, R.layout.view_item_setting, this)

        // bind the inflated layout, failing on the first missing view
        val iconStart = findViewById<AppCompatImageView>(com.youth.banner.R.id.icon)
            ?: missingView(com.youth.banner.R.id.icon)
        val iconEnd = findViewById<AppCompatImageView>(R.id.right_arrow)
            ?: missingView(R.id.right_arrow)
        val toggle = findViewById<Switch>(R.id.right_switch)
            ?: missingView(R.id.right_switch)
        val titleText = findViewById<AppCompatTextView>(R.id.right_text)
            ?: missingView(R.id.right_text)
        val subtitleText = findViewById<AppCompatTextView>(com.youth.banner.R.id.title)
            ?: missingView(com.youth.banner.R.id.title)
        binding = ToggleItemBinding(this, iconStart, iconEnd, toggle, titleText, subtitleText)

        attributeSet?.let {
            context.obtainStyledAttributes(attributeSet, ResourceAttrSets.settingItem).apply {
                // A missing string attribute becomes an empty string, not null. A missing drawable
                // leaves icon null, which clears the start image further down.
                title = getString(3).orEmpty()
                rightText = getString(0).orEmpty()
                supportSwitch = getBoolean(2, false)
                icon = getDrawable(1)
                recycle()
            }
        }

        // INVISIBLE keeps the hidden view's space, unlike GONE, so rows with and without a switch
        // lay out the same way.
        if (supportSwitch) {
            binding.iconEnd.visibility = View.INVISIBLE
        } else {
            binding.toggle.visibility = View.INVISIBLE
        }
        // The title attribute goes into subtitleText, and rightText goes into titleText.
        binding.subtitleText.text = title
        binding.titleText.text = rightText
        binding.iconStart.setImageDrawable(icon)
        binding.toggle.setOnCheckedChangeListener(CheckChangeForwarder(this))

    }

    /**
     * Returns Nothing, so the elvis branches above can treat each lookup as non-null. The
     * exception message carries the full resource name from getResourceName.
     */
    private fun missingView(id: Int): Nothing {
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        const val defaultValue = 0x0
    }
}

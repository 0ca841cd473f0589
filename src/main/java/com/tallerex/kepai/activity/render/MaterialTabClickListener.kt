package com.tallerex.kepai.activity.render

import android.view.View

/**
 * Switches the editor back to the materials tab: the music panel is hidden and the material list
 * shown again (the reverse of ShowFragmentClickListener).
 */
class MaterialTabClickListener(private val activity: RenderActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.setMusicTabSelected(false)
        activity.setMaterialTabSelected(true)
        activity.binding.panel.visibility = View.INVISIBLE
        activity.binding.rvMaterials.visibility = View.VISIBLE
    }
}

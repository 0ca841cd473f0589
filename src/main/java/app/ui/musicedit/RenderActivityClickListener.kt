/*
 * Same action as ConfirmClickListener: a click calls showOverlay with the fragment's host cast to
 * RenderActivity.
 */
package app.ui.musicedit

import android.view.View
import com.tallerex.kepai.activity.render.RenderActivity

class RenderActivityClickListener(private val fragment: MusicFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.viewModel.showOverlay(fragment.activity as RenderActivity)
    }
}

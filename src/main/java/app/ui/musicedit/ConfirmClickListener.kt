/*
 * Click listener that opens the shared view model's overlay on the host RenderActivity.
 */
package app.ui.musicedit

import android.view.View
import com.tallerex.kepai.activity.render.RenderActivity

class ConfirmClickListener(private val fragment: MusicFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.viewModel.showOverlay(fragment.activity as RenderActivity)
    }
}

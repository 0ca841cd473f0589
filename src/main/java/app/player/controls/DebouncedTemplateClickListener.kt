/*
 * Passes a template click on to the adapter's onItemClick callback and blocks further clicks on
 * the same view for 500 ms afterwards.
 */
package app.player.controls

import android.view.View
import com.tallerex.kepai.models.KePaiTemplateModel

class DebouncedTemplateClickListener(
    private val view: View,
    delayMs: Long,
    private val holder: TemplateAdapter,
    private val template: KePaiTemplateModel
) : View.OnClickListener {


    override fun onClick(clickedView: View?) {
        view.isClickable = false
        holder.onItemClick?.invoke(template)
        view.postDelayed({
            view.isClickable = true
        }, 500)
    }

}

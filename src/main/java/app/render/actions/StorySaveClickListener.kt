/*
 * Saves the edited text into the current render info's story, then updates the list and render
 * infos.
 */
package app.render.actions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.tallerex.kepai.activity.render.RenderActivity

class StorySaveClickListener(private val activity: RenderActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val textView = activity.binding.editTextLayout.inputText
        val inputMethodManager =
            textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard without extra conditions.
        inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)

        // When renderInfo is null the text is discarded, yet the list is still notified and render
        // infos refreshed.
        activity.renderInfo?.story = activity.binding.editTextLayout.inputText.text.toString()
        activity.binding.list.adapter?.notifyDataSetChanged()

        activity.refreshRenderInfos()
    }
}

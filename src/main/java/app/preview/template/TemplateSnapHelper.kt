/*
 * Snaps the preview list one page at a time like PagerSnapHelper, but with its own smooth scroller
 * built from the context of the activity's list.
 */
package app.preview.template

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LottieItemBinding2
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity

class TemplateSnapHelper(
    private val activity: TemplatePreviewActivity
) : PagerSnapHelper() {

    /**
     * The activity's binding must be a LottieItemBinding2, or the cast throws.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        return TemplateSmoothScroller(
            (activity.binding as LottieItemBinding2)
                .list
                .context
        )
    }

    class TemplateSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel: at 420 dpi it is about 0.071, so a 1000-pixel snap
            // takes about 72 ms.
            return 30f / displayMetrics.densityDpi
        }
    }
}

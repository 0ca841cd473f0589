package app.camera.capture

import androidx.lifecycle.LifecycleOwner
import com.tallerex.kepai.customviews.MediaGuideView

/**
 * Adds the media guide, a LifecycleObserver, to the lifecycle of the screen that holds it.
 */
object GuideLifecycleBinder {
    @JvmStatic
    fun bind(view: MediaGuideView) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(view)
    }
}

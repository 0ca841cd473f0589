package com.talvodex.weshot.cn

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The collections' tests (part 3): a caller whose start calls build the screens' Intents, and opening what it started. */
object CollectionsKit {
    fun host(): Activity {
        TestApp.backendUrl
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    inline fun <reified T : Activity> open(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get()

    fun RecyclerView.clickItem(position: Int) {
        TestApp.waitFor("item $position laid out") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}

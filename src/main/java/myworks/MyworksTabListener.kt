package myworks

import com.google.android.material.tabs.TabLayout
import com.tallerex.kepai.activity.myworks.MyworksActivity

/**
 * Styling lives in the activity; b and c only forward the tab, which may be null.
 */
class MyworksTabListener(private val activity: MyworksActivity): TabLayout.d {
    override fun b(tab: TabLayout.g?) {
        activity.styleUnselectedTab(tab)
    }

    override fun c(tab: TabLayout.g?) {
        activity.styleSelectedTab(tab)
    }

    override fun a(tab: TabLayout.g?) {

    }
}

package myworks

import com.google.android.material.tabs.TabLayout
import com.tallerex.kepai.activity.myworks.MyworksActivity

/**
 * Styling lives in the activity; the unselected and selected callbacks only forward the tab,
 * which may be null.
 */
class MyworksTabListener(private val activity: MyworksActivity): TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        activity.styleUnselectedTab(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.styleSelectedTab(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}

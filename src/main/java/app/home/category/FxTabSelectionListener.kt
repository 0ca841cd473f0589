/*
 * Routes tab selection changes to FxFragment's styling methods, passing the stored activity for
 * the selected style. Reselecting a tab does nothing.
 */
package app.home.category

import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout

/**
 * home tab点选listener
 */
class FxTabSelectionListener(
        private val fragment: FxFragment,
        private val context: FragmentActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        fragment.styleUnselectedTab(tab)
    }
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.styleSelectedTab(tab, context)
    }

}

/*
 * Forwards tab selection changes to HomeFragment's tab styling. The selected style also gets the
 * stored activity for color lookup, and reselecting does nothing.
 */
package app.home.feed

import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout

/**
 * home tab点选listener
 */
class HomeTabSelectionListener(
    private val homeFragment: HomeFragment,
    private val context: FragmentActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        homeFragment.applyUnselectedTabStyle(tab)
    }
    override fun onTabSelected(tab: TabLayout.Tab?) {
        homeFragment.applySelectedTabStyle(tab, context)
    }

}

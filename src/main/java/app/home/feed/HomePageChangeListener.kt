/*
 * Copies the selected pager position into HomeFragment.currentIndex, so the fragment can save it.
 */
package app.home.feed

import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2的OnPageChangeCallback
 */
class HomePageChangeListener (private val homeFragment: HomeFragment): ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        homeFragment.currentIndex = position
    }
}

/*
 * Keeps the activity's currentTab equal to whichever pager page is selected, whether by swipe or
 * programmatically.
 */
package myworks

import androidx.viewpager2.widget.ViewPager2
import com.tallerex.kepai.activity.myworks.MyworksActivity

class MyworksPageListener(private val activity: MyworksActivity): ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        activity.currentTab = position
    }
}

/*
 * Shows two pages, works and favorites, in a ViewPager2 tied to a TabLayout. onCreate sets the
 * pager adapter first, then attaches TabLayoutMediator to build the tabs, then adds the selection
 * listener and selects currentTab. The page callback, tab configurator, tab listener and click
 * listener each receive the activity, and styleSelectedTab and styleUnselectedTab give the two tab
 * looks. createBinding inflates the layout and builds the binding from its three required views.
 */
package com.tallerex.kepai.activity.myworks

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.databinding.TabPagerBinding
import app.base.BaseBindingActivity
import myworks.MyworksActionClickListener
import myworks.MyworksPageListener
import myworks.MyworksTab
import myworks.MyworksTabConfigurator
import myworks.MyworksTabListener
import myworks.adapter.MyworksPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.view.util.CommonUtilsKt.dpToPx
import com.talvodex.weshot.cn.R
import android.os.Bundle

class MyworksActivity : BaseBindingActivity<TabPagerBinding>() {
    /**
     * Lazy, so resources are read only on first use, after the activity exists; entries are
     * nullable because of the safe call.
     */
    val tabTitles by lazy {
        listOf(
            resources?.getString(R.string.my_works),
            resources?.getString(R.string.my_favorite)
        )
    }
    private val tabBinding
        get() = binding as TabPagerBinding
    /**
     * Index of the tab selected in onCreate; 0 is the first tab, WORKS, by the order of the
     * adapter's list.
     */
    var currentTab = DEFAULT_TAB_INDEX

    fun styleSelectedTab(tab: TabLayout.Tab?) {
        val tabTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
        // setTextAppearance(int) needs API 23, so older devices keep the layout's font but still
        // get the color and size below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (tabTitle != null) {
                tabTitle.setTextAppearance(R.style.font_bold)
            }
        }
        // Color and size are set after the text appearance because applying an appearance
        // overwrites them.
        tabTitle?.setTextColor(ContextCompat.getColor(this, R.color.tab_works))
        // COMPLEX_UNIT_PX makes the value from dpToPx be used as it is, not scaled a second time.
        tabTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
        val indicator = tab?.customView?.findViewById<View>(R.id.view_indicator)
        indicator?.setVisibility(View.INVISIBLE)
    }

    fun styleUnselectedTab(tab: TabLayout.Tab?) {
        val tabTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabTitle?.setTextAppearance(R.style.font_regular)
        }
        tabTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_60))
        tabTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
        // The unselected look hides tv_tab_red and shows view_indicator, while styleSelectedTab
        // hides view_indicator.
        val indicator = tab?.customView?.findViewById<TextView>(R.id.tv_tab_red)
        indicator?.setVisibility(View.INVISIBLE)
        val indicator_ = tab?.customView?.findViewById<View>(R.id.view_indicator)
        indicator_?.setVisibility(android.view.View.VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabBinding.apply {
            pager.adapter = MyworksPagerAdapter(
                this@MyworksActivity,
                arrayListOf(MyworksTab.WORKS, MyworksTab.FAVORITE)
            )
            pager.registerOnPageChangeCallback(MyworksPageListener(this@MyworksActivity))
            // TabLayoutMediator.attach throws IllegalStateException if the pager has no adapter,
            // so the adapter is set above first.
            TabLayoutMediator(
                tabs,
                pager,
                MyworksTabConfigurator(this@MyworksActivity)
            ).attach()
            tabs.apply {
                addOnTabSelectedListener(MyworksTabListener(this@MyworksActivity))
                // Must follow attach, since the mediator creates the tabs; getTabAt returns null
                // for an index beyond the tab count.
                selectTab(getTabAt(currentTab), true)
            }
            image.setOnClickListener(MyworksActionClickListener(this@MyworksActivity))
        }
    }

    override fun createBinding(): TabPagerBinding {
        // Views are looked up one by one; the id of the first missing view is reported.
        val view: View = layoutInflater.inflate(R.layout.activity_myworks, null, false)
        var missingId = R.id.back
        val back = view.findViewById<ImageView>(R.id.back)
        if (back != null) {
            // Example: if back is found but pager is not, missingId is already R.id.pager when the
            // exception message is built.
            missingId = R.id.pager
            val pager = view.findViewById<ViewPager2>(R.id.pager)
            if (pager != null) {
                missingId = R.id.tab
                val tab = view.findViewById<TabLayout>(R.id.tab)
                if (tab != null) {
                    // The root must be a ConstraintLayout or this cast throws.
                    return TabPagerBinding(view as ConstraintLayout, back, pager, tab)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}

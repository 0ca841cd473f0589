/*
 * The home screen: a banner, a two-page pager for the Fx and Slides sections with custom tabs, and
 * search, drawer, setting and works buttons. onCreateView binds the views by hand into MainBinding
 * and restores currentIndex. onViewCreated wires LiveData observers, click listeners and the
 * pager, and posts the scroll-area and tab setup. HomeViewModel fetches banners once when it is
 * created. HomePageChangeListener keeps currentIndex in step with the pager, and
 * onSaveInstanceState stores it.
 */
package app.home.feed

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.databinding.MainBinding
import app.home.adapter.TemplateTypePagerAdapter
import app.home.category.FxSection
import app.view.util.CommonUtilsKt.dpToPx
import com.google.android.material.tabs.TabLayout
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.NestedScrollLayout
import com.youth.banner.Banner

 class HomeFragment : Fragment() {
    /**
     * Assigned only when every view is found. Any access before onCreateView returns throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MainBinding
    lateinit var viewModel: HomeViewModel
    /**
     * Written by HomePageChangeListener on every page change, and saved and restored under
     * "currentIndex".
     */
    @JvmField
    var currentIndex = DEFAULT_INDEX
    /**
     * Resolved on first access and cached. If the fragment has no activity at that moment, both
     * entries stay null for good. The order, fx then slides, matches the pager's sections.
     */
    val tabTitles : List<String?> by lazy { arrayOf(
            activity?.resources?.getString(R.string.fx) ,
            activity?.resources?.getString(R.string.slides)) .asList()}
    companion object {
        const val DEFAULT_INDEX = 0
    }

   override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        Log.e("xxxxx","HomeFragment onCreateView")

        // Fragment-scoped, so the ViewModel and its one banner fetch survive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        val rootView = layoutInflater.inflate(R.layout.home_fragment, null, false)
        // bind the layout's views, failing on the first one that is missing
        var missingId = R.id.network_error
        val networkError = rootView.findViewById<TextView>(R.id.network_error)
        if (networkError != null) {
            missingId = R.id.pager
            val pager = rootView.findViewById<ViewPager2>(R.id.pager)
            if (pager != null) {
                missingId = R.id.refresh
                val refresh = rootView.findViewById<TextView>(R.id.refresh)
                if (refresh != null) {
                    missingId = R.id.rv_banner
                    val banner = rootView.findViewById<Banner<*, *>>(R.id.rv_banner)
                    if (banner != null) {
                        missingId = R.id.scroll_view
                        val scrollView = rootView.findViewById<NestedScrollLayout>(R.id.scroll_view)
                        if (scrollView != null) {
                            missingId = R.id.search
                            val search = rootView.findViewById<ImageView>(R.id.search)
                            if (search != null) {
                                missingId = R.id.setting
                                val setting = rootView.findViewById<ImageView>(R.id.setting)
                                if (setting != null) {
                                    missingId = R.id.tab
                                    val tab = rootView.findViewById<TabLayout>(R.id.tab)
                                    if (tab != null) {
                                        missingId = R.id.view_search
                                        val viewSearch = rootView.findViewById<EditText>(R.id.view_search)
                                        if (viewSearch != null) {
                                            missingId = R.id.works
                                            val works = rootView.findViewById<ImageView>(R.id.works)
                                            if (works != null) {
                                                // Throws ClassCastException if the inflated root is
                                                // not a ConstraintLayout.
                                                binding = MainBinding(rootView as ConstraintLayout, networkError, pager, refresh, banner,
                                                        scrollView, search, setting, tab, viewSearch, works)
                                                // With no saved state the index is 0. getInt also
                                                // returns 0 when the key is missing.
                                                currentIndex = savedInstanceState?.getInt("currentIndex") ?: 0

                                                return binding.rootView
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view not found. For example, a layout without R.id.setting
        // reports setting, because every earlier lookup succeeded.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    fun applySelectedTabStyle(tab: TabLayout.Tab?, activity: FragmentActivity) {
        val textTitle : TextView? = tab?.customView?.findViewById(R.id.tv_tab_title)
        // Only available from API 23. It resets the style's color and size, so those are set after
        // it.
        if (Build.VERSION.SDK_INT >= 23)     {
            textTitle?.setTextAppearance(R.style.font_bold)
        }
        textTitle?.setTextColor(ContextCompat.getColor(activity, R.color.white))
        // 24dp is converted to pixels and set in px units, so no further scaling happens.
        textTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(24).toFloat())
        // view_indicator is shown on the selected tab and hidden on unselected ones.
        val view : View? = tab?.customView?.findViewById(R.id.view_indicator)
        view?.visibility  = View.VISIBLE
    }

    fun applyUnselectedTabStyle(tab: TabLayout.Tab?) {
        val textTitle : TextView? = tab?.customView?.findViewById(R.id.tv_tab_title)
        if (Build.VERSION.SDK_INT >= 23)
        textTitle?.setTextAppearance(R.style.font_regular)
        textTitle?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        textTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(24).toFloat() )
        // INVISIBLE hides the red label and indicator but keeps their layout space in the tab.
        val redTitle : TextView? = tab?.customView?.findViewById(R.id.tv_tab_red)
        redTitle?.visibility = View.INVISIBLE
        val view : View? = tab?.customView?.findViewById(R.id.view_indicator)
        view?.visibility = View.INVISIBLE
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.e("xxxxx","HomeFragment onViewCreated" + currentIndex)

        // Bound to the view's lifecycle, so a recreated view does not register duplicate
        // observers.
        viewModel.banners.observe(viewLifecycleOwner, BannerObserver(this))
        viewModel.loading.observe(viewLifecycleOwner, LoadingVisibilityObserver(this))
        binding.subtitle.setOnClickListener(RefreshClickListener(this))
        // Runs once the scroll layout has been laid out.
        binding.scrollLayout.post(ScrollAreaResizer(this))
        // Page 0 is Fx and page 1 is Slides, in the same order as tabTitles.
        binding.pager.adapter = TemplateTypePagerAdapter(this, arrayListOf(FxSection.Fx,FxSection.Slides))
        // A new pager comes with each view, so this registration is not duplicated.
        binding.pager.registerOnPageChangeCallback(HomePageChangeListener(this))
        activity?.let {
            // Skipped when there is no activity. Posting defers tab setup until after the adapter
            // is attached and the current pass finishes.
            binding.pager.post(TabLayoutSetup(this, it))
        }

        binding.inputField.setOnClickListener(MainDrawerOpenListener(this))
        binding.iconLeft.setOnClickListener(MainDrawerClickListener(this))
        binding.iconRight.setOnClickListener(SettingClickListener(this))
        binding.actionIcon.setOnClickListener(MyWorksClickListener(this) )

    }

     override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreateView.
        outState.putInt("currentIndex", currentIndex)

    }
}

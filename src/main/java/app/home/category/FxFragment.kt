/*
 * Shows one section's categories as a swipeable pager with tabs. onCreateView restores the section
 * and page from saved state, inflates the layout and builds a TabsBinding by hand. onViewCreated
 * then picks, by section, which category LiveData, observer and retry listener to attach.
 * setupPager and updateTabs fill the pager and tabs from a category list. The tab listener
 * restyles titles through styleSelectedTab and styleUnselectedTab. currentPage follows the
 * selected page and is saved with the section ordinal, so both come back after the fragment is
 * recreated.
 */
package app.home.category

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.databinding.TabsBinding
import app.home.adapter.CategoryPagerAdapter
import app.view.util.CommonUtilsKt.dpToPx
import com.google.android.material.tabs.TabLayout
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.NestedScrollableHost
import com.tallerex.kepai.models.CategoryModel

/**
 * 分类界面
 */
class FxFragment(var section: FxSection = FxSection.Fx) : Fragment() {

    /**
     * Non-null only between a successful onCreateView and onDestroyView. Every binding!! use,
     * including setupPager and updateTabs, throws if it is called outside that window.
     */
    @JvmField
    var binding: TabsBinding? = null
    lateinit var viewModel: FxViewModel
    /**
     * Set by the page callback in setupPager and saved under "currentIndex". It starts at
     * DEFAULT_TAB, which is 0, unless saved state holds a value.
     */
    @JvmField
    var currentPage = DEFAULT_TAB
    /**
     * Holds the one registered callback, so the next setupPager call can unregister it instead of
     * stacking a second one.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    companion object {
        const val DEFAULT_TAB = 0
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.e("KePaiXXX","onActivityCreated")
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        // Scoped to this fragment, so the same FxViewModel comes back after a configuration
        // change, and its init fetch is not run again.
        viewModel = ViewModelProvider(this).get(FxViewModel::class.java)
        // After recreation the fragment is built with the default Fx section, so the saved ordinal
        // overrides it. Face, Slides and Fx have ordinals 0, 1 and 2. Reading 0 gives Face and 1
        // gives Slides; 2, or a missing key read as 0, is handled by the same when.
        if (savedInstanceState != null) {
            section = when(savedInstanceState.getInt("type")) {
                0 -> FxSection.Face
                1 -> FxSection.Slides
                else -> FxSection.Fx
            }
            currentPage = savedInstanceState.getInt("currentIndex");
        }
        val rootView =  inflater.inflate(R.layout.fragment_f_x_slides, container, false)

        // bind the layout's views, failing on the first one that is missing
        var missingId = R.id.network_error
        val networkError = rootView.findViewById<TextView>(R.id.network_error)
        if (networkError != null) {
            missingId = R.id.pager
            val pager = rootView.findViewById<ViewPager2>(R.id.pager)
            if (pager != null) {
                missingId = R.id.pager_container
                val pagerContainer = rootView.findViewById<NestedScrollableHost>(R.id.pager_container)
                if (pagerContainer != null) {
                    missingId = R.id.refresh
                    val refresh = rootView.findViewById<TextView>(R.id.refresh)
                    if (refresh != null) {
                        missingId = R.id.tab
                        val tab = rootView.findViewById<TabLayout>(R.id.tab)
                        if (tab != null) {
                            // Throws ClassCastException if the layout's root is not a
                            // ConstraintLayout.
                            binding = TabsBinding(rootView as ConstraintLayout, networkError, pager, pagerContainer, refresh, tab)
                            return rootView
                        }
                    }
                }
            }
        }
        // missingId holds the last id looked up before the failing check. For example, if only the
        // pager is absent, it is R.id.pager, so the message names that view.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    fun setupPager(categoryModel: List<CategoryModel>) {
        // Each call installs a new adapter for the current section and list. It then swaps the
        // page callback so exactly one callback writes currentPage.
        binding!!.viewPager.adapter = CategoryPagerAdapter(section, this, categoryModel)
        pageCallback?.let { binding!!.viewPager.unregisterOnPageChangeCallback(it) }
        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position;
            }
        }
        binding!!.viewPager.registerOnPageChangeCallback(pageCallback!!)
    }
    /**
     * 更新tab item
     */
    fun updateTabs(categoryModel: List<CategoryModel>) {
        // Does nothing while the fragment has no activity. The posted runnable runs later on the
        // pager's UI thread queue, after the current work, so the view and binding must still
        // exist by then.
        activity?.let {
            binding!!.viewPager.post(TabSetupRunnable(this,categoryModel,it))
        }
    }

    fun styleSelectedTab(tab: TabLayout.Tab?, activity: FragmentActivity) {
        val textTitle : TextView? =
            tab?.customView?.findViewById(R.id.tv_tab_title)
        // setTextAppearance(int) exists only from API 23. Because it also applies the style's
        // color and size, the explicit color and size are set after it so they win.
        if (Build.VERSION.SDK_INT >= 23)     {
            textTitle?.setTextAppearance(R.style.font_bold)
        }
        textTitle?.setTextColor(ContextCompat.getColor(activity, R.color.tab_color_gradient))
        // dpToPx gives pixels, so the unit is COMPLEX_UNIT_PX to avoid scaling the value a second
        // time.
        textTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(18).toFloat())
    }

    fun styleUnselectedTab(tab: TabLayout.Tab?   ) {
        val textTitle  : TextView? =
            tab?.customView?.findViewById(R.id.tv_tab_title)
        if (Build.VERSION.SDK_INT >= 23)
            textTitle?.setTextAppearance(R.style.font_regular)
        // Uses requireContext, which throws if the fragment is detached, while styleSelectedTab
        // takes the activity as a parameter.
        textTitle?.setTextColor(ContextCompat.getColor(requireContext(), R.color.tab_color_normal))
        textTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(18).toFloat())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the ordinal that the when block in onCreateView maps back to a section.
        outState.putInt("type", section.ordinal);
        outState.putInt("currentIndex", currentPage);

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since the fragment can outlive its view.
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed, and a recreated view does not get duplicates.
        when (section)  {
            FxSection.Fx -> {
                viewModel.slideCategories.observe(viewLifecycleOwner, CategoryListUpdateObserver(this))
                viewModel.errorFlag.observe(viewLifecycleOwner, LoadingVisibilityObserver(this))
                binding!!.descText.setOnClickListener(RefreshClickListener(this))
            }
            FxSection.Slides -> {
                viewModel.fxCategories.observe(viewLifecycleOwner, CategoryListLoadObserver(this))
                binding!!.descText.setOnClickListener(ReloadClickListener(this))
                viewModel.errorFlag.observe(viewLifecycleOwner, SpinnerVisibilityObserver(this))
            }
            else -> {
                viewModel.faceCategories.observe(viewLifecycleOwner, CategoryListRefreshObserver(this))
                binding!!.descText.setOnClickListener(RetryClickListener(this))
                viewModel.errorFlag.observe(viewLifecycleOwner, ProgressVisibilityObserver(this))
            }
        }
    }
    override fun onDestroy() {
        Log.e("KePaiXXX","onDestroy")
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        Log.e("KePaiXXX","OnPause")
    }
    override fun onResume() {
        super.onResume()
        Log.e("KePaiXXX","OnResume")
    }

    /**
     * The second main screen tells its first tab when the renew-VIP suggestion closes; nothing on
     * this tab waits for it.
     */
    fun onSuggestDialogDismissed() {}
}

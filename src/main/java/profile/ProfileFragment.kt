package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talvodex.weshot.cn.R
import myworks.MyworksTab
import myworks.MyworksViewModel
import myworks.adapter.FavoriteAdapter
import myworks.adapter.MyworksPagerAdapter
import myworks2.DeleteConfirmClickListener
import myworks2.ManageMode
import myworks2.MyWorksFragment
import viewmodel.AppConfigViewModel

/**
 * The profile tab of the second main screen: my works and my favourites (the launcher's
 * MyWorksFragment pages). The main screen's delete bar follows the favourites selected in delete
 * mode (selectedCount) and deletes them when tapped (deleteEvent); showFavorite turns to the
 * favourites page.
 */
class ProfileFragment : Fragment() {
    private val model = AppConfigViewModel()
    private val works: MyworksViewModel by activityViewModels()
    private var pager: ViewPager2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager2>(R.id.profile_pager)!!
        this.pager = pager
        val tabs = arrayListOf(MyworksTab.WORKS, MyworksTab.FAVORITE)
        pager.adapter = MyworksPagerAdapter(requireActivity(), tabs)
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.profile_tabs)!!, pager) { tab, position ->
            tab.setText(if (tabs[position] == MyworksTab.WORKS) R.string.my_works else R.string.my_favorite)
        }.attach()
        // not smooth: the tab may not be laid out yet, and a smooth scroll would then never reach the page
        model.showFavorite.observe(viewLifecycleOwner) { if (it == true) pager.setCurrentItem(1, false) }
        model.deleteEvent.observe(viewLifecycleOwner) { if (it == 1) deleteSelected() }
        // the favourites adapter is made when its list arrives on the favourites page, which is made when it is first shown;
        // it reports its selection from then on
        works.favorites.observe(viewLifecycleOwner) { view.post { watchSelection() } }
        requireActivity().supportFragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, false)
    }

    private val pageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { if (f is MyWorksFragment) watchSelection() }
    }

    override fun onDestroyView() {
        requireActivity().supportFragmentManager.unregisterFragmentLifecycleCallbacks(pageCallbacks)
        super.onDestroyView()
    }

    private fun favoritesPage(): MyWorksFragment? =
        requireActivity().supportFragmentManager.fragments.filterIsInstance<MyWorksFragment>()
            .firstOrNull { it.listType == MyworksTab.FAVORITE }

    private fun watchSelection() {
        val adapter = favoritesPage()?.binding?.recycler?.adapter as? FavoriteAdapter ?: return
        adapter.onSelectionChanged = { model.selectedCount.value = it }
    }

    /** Deletes the selected favourites as the page's own delete button does. */
    fun deleteSelected() {
        model.deleteEvent.value = 0
        val page = favoritesPage()
        if (page?.mode == ManageMode.DELETE) DeleteConfirmClickListener(page).onClick(null)
        model.selectedCount.value = 0
    }
}

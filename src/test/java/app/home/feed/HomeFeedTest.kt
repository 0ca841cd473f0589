/*
 * Robolectric tests that open a fresh main screen through TestApp before each test. Because the
 * home fragment loads its data asynchronously, every check first polls with TestApp.waitFor.
 * Helpers find the Fx section page and its category pages among the child fragments, read tab
 * titles from the tabs' custom views, and read the grid from the TemplateAdapter. The tests cover
 * banners, the type and category tabs, the tab indicators, paging with load more and pull to
 * refresh, and the two header buttons.
 */
package app.home.feed

import android.view.View
import android.widget.TextView
import app.home.adapter.TemplateAdapter
import app.home.category.FxFragment
import app.home.category.FxSection
import app.home.feed.product.CategoryFragment
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.activity.myworks.MyworksActivity
import com.tallerex.kepai.activity.setting.SettingActivity
import com.tallerex.kepai.models.BannerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed of the main screen, from the backend stand-in's catalog. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = TestApp.openMain()
    }

    /**
     * A getter, so each use reads the current main screen's fragment.
     */
    private val home get() = main.homeFragment

    private fun fx(section: FxSection): FxFragment {
        // The pager may create the page later, so this waits until the fragment exists and its
        // binding is set before picking it with first.
        TestApp.waitFor("the $section page") { home.childFragmentManager.fragments.any { it is FxFragment && it.section == section && it.binding != null } }
        return home.childFragmentManager.fragments.first { it is FxFragment && it.section == section } as FxFragment
    }

    /**
     * Titles come from each tab's tv_tab_title custom view rather than the tab's own text; a
     * missing view fails the test through !!.
     */
    private fun titles(tabs: TabLayout) =
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title)!!.text.toString() }

    private fun category(fx: FxFragment, id: Int): CategoryFragment {
        // Waits for the view as well, since binding is only usable once the view exists.
        TestApp.waitFor("category $id") { fx.childFragmentManager.fragments.any { it is CategoryFragment && it.category.id == id && it.view != null } }
        return fx.childFragmentManager.fragments.first { it is CategoryFragment && it.category.id == id } as CategoryFragment
    }

    /**
     * Gives an empty list while the adapter is not yet set, so polling does not throw.
     */
    private fun grid(cat: CategoryFragment) = (cat.binding.list.adapter as? TemplateAdapter)?.templates ?: emptyList()

    private fun waitForGrid(cat: CategoryFragment, size: Int) = TestApp.waitFor("$size templates in ${cat.category.cname}") {
        // Also requires the refresh layout to be idle, so a matching size seen mid-load does not
        // end the wait.
        grid(cat).size == size && cat.binding.refreshLayout.state == RefreshState.None
    }

    @Test
    fun feedShowsBannersTypeTabsCategoryTabsAndTemplateGrid() {
        TestApp.waitFor("banners") { (home.binding.banner.adapter?.realCount ?: 0) > 0 }
        // banner_list holds a type 1 and a type 2 banner; type 2 is left out
        assertEquals(listOf(101), (0 until home.binding.banner.realCount).map { (home.binding.banner.adapter.getRealData(it) as BannerModel).pid })
        TestApp.waitFor("the Fx / Slides tabs") { home.binding.tabLayout.tabCount == 2 }
        assertEquals(listOf(main.getString(R.string.fx), main.getString(R.string.slides)), titles(home.binding.tabLayout))

        val fx = fx(FxSection.Fx)
        TestApp.waitFor("category tabs") { fx.binding!!.tabLayout.tabCount > 0 }
        assertEquals(listOf("Popular", "Stories"), titles(fx.binding!!.tabLayout)) // Archive has shows 0
        val popular = category(fx, 1)
        waitForGrid(popular, 2)
        assertEquals(listOf("Dance", "Sunset"), grid(popular).map { it.getName() }) // Old dance has shows 0
    }

    @Test
    fun selectedTypeTabShowsItsIndicator() {
        TestApp.waitFor("the Fx / Slides tabs") { home.binding.tabLayout.tabCount == 2 && home.binding.tabLayout.selectedTabPosition == 0 }
        val tabs = home.binding.tabLayout
        fun indicators() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<View>(R.id.view_indicator)!!.visibility }
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), indicators())
        tabs.getTabAt(1)!!.select()
        // The indicators are read only after the pager follows the tab, so the selection has been
        // handled.
        TestApp.waitFor("Slides selected") { home.binding.pager.currentItem == 1 }
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), indicators())
    }

    @Test
    fun loadMoreAppendsNextPageUntilLastAndPullToRefreshReloadsPageOne() {
        val fx = fx(FxSection.Fx)
        TestApp.waitFor("category tabs") { fx.binding!!.tabLayout.tabCount == 2 }
        fx.binding!!.tabLayout.getTabAt(1)!!.select()
        val stories = category(fx, 2)
        val refresh = stories.binding.refreshLayout
        waitForGrid(stories, 20) // Stories holds 21 templates; a page is 20

        // A full page of 20 items leaves load more enabled. The next page holds only Scene 20,
        // giving 21 items in all.
        assertTrue("a full page leaves load-more on", refresh.autoLoadMore())
        waitForGrid(stories, 21)
        assertEquals("Scene 20", grid(stories).last().getName())
        assertFalse("a page of fewer than 20 is the last", refresh.autoLoadMore())
        val footer = refresh.refreshFooter!!.view // the library's footer says so
        assertTrue(TestApp.views(footer).any { it is TextView && it.text == footer.context.getString(R.string.srl_footer_nothing) })

        // Refresh reloads page one, so the grid drops back to 20 items ending with Scene 19.
        assertTrue(refresh.autoRefresh())
        waitForGrid(stories, 20)
        assertEquals("Scene 19", grid(stories).last().getName())
        assertTrue("refresh starts the paging again", refresh.autoLoadMore())
        waitForGrid(stories, 21)
    }

    @Test
    fun settingsAndMyWorksButtonsOpenTheirScreens() {
        home.binding.iconRight.performClick()
        // nextStartedActivity takes the started intents in order, so each click's intent is
        // checked in turn.
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        home.binding.actionIcon.performClick()
        assertEquals(MyworksActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}

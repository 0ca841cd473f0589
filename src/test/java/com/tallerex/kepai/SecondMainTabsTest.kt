/*
 * Checks MainActivity's bottom navigation for a user who is logged out but has agreed to the
 * terms, with one favourite seeded in the database. shown() holds when exactly the expected one of
 * the five tab fragments is visible and the editor-choice and discover fragments are hidden. Each
 * navigation item is selected and waited on in turn. The photo tab's pager and tiles, the profile
 * tab's two pages and the favourites delete bar follow, each waiting on the backend or on layout
 * before asserting.
 */
package com.tallerex.kepai

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.home.category.FxSection
import app.prefs.SharedPrefsStore
import app.prefs.alreadyAgreeTerms
import app.prefs.isLogin
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.recyclerview.widget.RecyclerView
import app.data.database.AppDatabaseHolder
import com.google.android.material.tabs.TabLayout
import com.talvodex.weshot.cn.WorksKit
import com.tallerex.kepai.activity.photoChangeFace.PhotoChangeFaceActivity
import com.tallerex.kepai.database.entity.FavoriteData
import myworks.MyworksTab
import myworks2.MyWorksFragment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The second main screen's bottom navigation: each tab shows its fragment; the profile tab's delete bar. */
@RunWith(RobolectricTestRunner::class)
class SecondMainTabsTest {
    @Test
    fun tabsShowTheirFragmentsAndTheDeleteBarFollowsTheSelection() {
        TestApp.backendUrl
        // Terms already agreed, so the start goes straight to the tabs without the dialog.
        SharedPrefsStore.alreadyAgreeTerms = true
        SharedPrefsStore.isLogin = false
        // Seeds one favourite so the favourites page has a row to select; the insert runs through
        // WorksKit.db.
        WorksKit.db { AppDatabaseHolder.database.favoriteDao().insert(FavoriteData(id = 601, pname_en = "Lake", pname_chs = "Lake", vip = 0)) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.start(host)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val tabs = listOf(main.homeFragment, main.photoChangeFaceFragment, main.slideShowFragment, main.videoEffectFragment, main.profileFragment)
        // Needs both conditions: f is the only one of the five not hidden, and the other two
        // fragments are hidden.
        fun shown(f: Fragment) = tabs.filter { !it.isHidden } == listOf(f) && main.editorChoiceFragment.isHidden && main.discoverFragment.isHidden
        assertTrue(shown(main.homeFragment))
        assertEquals(FxSection.Face, main.homeFragment.section)
        val items = listOf(R.id.item_change_face, R.id.item_photo_change_face, R.id.item_swap_video, R.id.item_video_effect, R.id.item_mine_profile)
        // Reversed so the first selection is profile rather than home, which is already shown;
        // every step changes tab and the loop ends back on home.
        for ((item, fragment) in items.zip(tabs).reversed()) {
            main.binding.bottomNavigation.selectedItemId = item
            TestApp.waitFor("tab $item") { shown(fragment) }
        }
        // The slides and effects tabs are told apart by their section, as home is by Face.
        assertEquals(FxSection.Slides, main.slideShowFragment.section)
        assertEquals(FxSection.Fx, main.videoEffectFragment.section)
        // the photo tab pages the backend's photo categories
        val photoPager = main.photoChangeFaceFragment.requireView().findViewById<ViewPager>(R.id.photo_pager)!!
        // The backend gives two photo categories, so the pager has two pages.
        TestApp.waitFor("the photo categories") { photoPager.adapter?.count == 2 }
        assertEquals("古风", photoPager.adapter!!.getPageTitle(0))
        // a tile opens photo change face on its product; the VIP one shows the mark
        main.binding.bottomNavigation.selectedItemId = R.id.item_photo_change_face
        val tiles = main.photoChangeFaceFragment.requireView().findViewById<RecyclerView>(R.id.photo_list)!!
        // Two tiles, the first free and the second VIP, so iv_vip reads GONE then VISIBLE.
        TestApp.waitFor("the tiles") { tiles.childCount == 2 }
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { tiles.getChildAt(it).findViewById<View>(R.id.iv_vip)!!.visibility })
        tiles.getChildAt(1).performClick()
        val photo = shadowOf(main).nextStartedActivity
        assertEquals(PhotoChangeFaceActivity::class.java.name, photo.component!!.className)
        // The second tile's category 11 and product 1102 travel as strings.
        assertEquals("11" to "1102", photo.getStringExtra(PhotoChangeFaceActivity.cateIdKey) to photo.getStringExtra(PhotoChangeFaceActivity.productIdKey))
        // the profile tab: works and favourites; the delete bar rises while favourites are selected
        main.binding.bottomNavigation.selectedItemId = R.id.item_mine_profile
        // Two pages: works and favourites.
        assertEquals(2, main.profileFragment.requireView().findViewById<ViewPager2>(R.id.profile_pager)!!.adapter!!.itemCount)
        main.profileFragment.requireView().findViewById<TabLayout>(R.id.profile_tabs)!!.getTabAt(1)!!.select()
        // The favourites page is found among all fragments by its listType; it is null until the
        // pager has made it.
        fun page() = main.supportFragmentManager.fragments.filterIsInstance<MyWorksFragment>().firstOrNull { it.listType == MyworksTab.FAVORITE }
        TestApp.waitFor("the favourites page") { (page()?.binding?.recycler?.childCount ?: 0) > 0 }
        // Tapping titleText switches the page into delete mode.
        page()!!.binding!!.titleText.performClick() // delete mode
        val row = page()!!.binding!!.recycler.getChildAt(0)
        // The bar rises by 49 dp in pixels, negated because a negative translationY moves it up;
        // at density 1.0 that is -49f.
        val risen = -SizeUtils.dp2px(49f).toFloat()
        // Each tap toggles the row: selecting raises the bar, deselecting drops it, and selecting
        // again raises it for the delete.
        for (raised in listOf(true, false, true)) {
            row.performClick()
            TestApp.waitFor("the delete bar to follow the selection") { main.binding.flDelete.translationY == if (raised) risen else 0f }
        }
        // The delete empties the selection and returns deleteEvent to 0, after which the bar
        // drops.
        main.binding.flDelete.performClick()
        TestApp.waitFor("the delete to run") { main.getModel().selectedCount.value == 0 && main.getModel().deleteEvent.value == 0 }
        TestApp.waitFor("the delete bar to drop") { main.binding.flDelete.translationY == 0f }
        // The delete must neither close the screen nor hide the bottom navigation.
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, main.binding.bottomNavigation.visibility)
    }
}

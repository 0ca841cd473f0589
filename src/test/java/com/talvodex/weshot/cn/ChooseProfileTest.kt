/*
 * Drives the single- and two-profile choosers into the portrait purchase screen. PortrayKit resets
 * shared state before each test and makes the profiles. tapProfile waits until the list holds a
 * profile and its row is bound, then clicks that row. The choice is read from PortrayData.commit,
 * which is filled when next is pressed.
 */
package com.talvodex.weshot.cn

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.ProfileListAdapter
import com.tallerex.kepai.activity.choosemultiprofile.ChooseMultiProfileActivity
import com.tallerex.kepai.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.tallerex.kepai.activity.portraypurchase.PurchasePortrayActivity
import com.tallerex.kepai.models.ProfileModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.PortrayData

/** Choose profiles: one for a portrait, or one per slot for a two-person portrait; then the purchase screen. */
@RunWith(RobolectricTestRunner::class)
class ChooseProfileTest {
    /**
     * PortrayKit.setUp runs before each test, so no commit or profile list carries over from
     * another test.
     */
    @Before fun setUp() = PortrayKit.setUp()

    /**
     * Waits in two steps, first for the adapter's data and then for the bound row, because a
     * listed profile may not have a view holder yet.
     */
    private fun tapProfile(list: RecyclerView, profile: ProfileModel) {
        TestApp.waitFor("profile ${profile.id}") { (list.adapter as ProfileListAdapter).profiles.any { it.id == profile.id } }
        val at = (list.adapter as ProfileListAdapter).profiles.indexOfFirst { it.id == profile.id }
        TestApp.waitFor("its row") { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
    }

    @Test
    fun oneProfile_thenThePurchaseScreen() {
        val (first, profile) = PortrayKit.profiles(2)
        PortrayData.profiles.value = listOf(first) // the list as an earlier screen left it, before this profile was made
        val host = PortrayKit.host()
        ChooseSingleProfileActivity.start(host, profile.id)
        val choose = Robolectric.buildActivity(ChooseSingleProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // This wait passes only once the list is refreshed past the one-item list set above.
        TestApp.waitFor("the new profile listed") { (choose.binding.rvProfiles.adapter as ProfileListAdapter).profiles.any { it.id == profile.id } }
        choose.binding.llNext.performClick() // the started id is chosen, not the first profile
        assertEquals(profile.id, PortrayData.commit.profile.id)
        // Tapping the same profile again must keep it chosen.
        tapProfile(choose.binding.rvProfiles, profile)
        choose.binding.llNext.performClick()
        assertEquals(PurchasePortrayActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
        assertEquals(profile.id, PortrayData.commit.profile.id)
    }

    @Test
    fun twoProfiles_oneASlot_thenThePurchaseScreen() {
        val (first, second) = PortrayKit.profiles(2)
        val host = PortrayKit.host()
        ChooseMultiProfileActivity.start(host, first.id)
        val choose = Robolectric.buildActivity(ChooseMultiProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val b = choose.binding
        // The first slot's check shows before any tap.
        assertEquals(View.VISIBLE, b.profile1Check.visibility) // the started id fills the first slot
        tapProfile(b.rvProfiles, first)
        assertEquals(View.VISIBLE, b.profile1Check.visibility)
        // With only the first slot filled, next stays disabled.
        assertTrue(!b.llNext.isEnabled)
        b.ivProfile2.performClick()
        // Tapping the second avatar makes slot 2 the one that the next tap fills.
        assertEquals(View.VISIBLE, b.profile2Indicator.visibility)
        tapProfile(b.rvProfiles, second)
        assertEquals(View.VISIBLE, b.profile2Check.visibility)
        assertTrue(b.llNext.isEnabled)
        b.llNext.performClick()
        assertEquals(PurchasePortrayActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
        // The commit holds both profile ids in slot order and sets gotoWhereAfterCreateAIProfile
        // to 2.
        assertEquals(listOf(first.id, second.id, 2), listOf(PortrayData.commit.profile.id, PortrayData.commit.profile2.id, PortrayData.commit.gotoWhereAfterCreateAIProfile))
    }
}

/*
 * Drives search from MainActivity's home fragment against the test backend. openSearch clicks the
 * input field and waits until a SearchFragment with a binding fills home_container; results does
 * the same for SearchResultFragment. The first test covers trends, the empty-query toast, a query
 * with hits, opening the preview and a query with none. The second covers history tags kept in
 * SharedPrefsStore.searchHistory2 across fresh MainActivity starts, which is why setUp empties
 * that history first.
 */
package app.search

import android.view.View
import android.widget.TextView
import app.home.adapter.TemplateAdapter
import app.home.adapter.TrendAdapter
import app.prefs.SharedPrefsStore
import app.prefs.searchHistory2
import com.talvodex.weshot.cn.R
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Search from the home screen's search field: trends, history tags, results and the empty text. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() {
        TestApp.backendUrl
        // Without this, a tag left by another test would show up in tags() and break the
        // empty-list assertions.
        SharedPrefsStore.searchHistory2 = emptySet()
    }

    /**
     * Returns whichever fragment now fills home_container; the search and result screens replace
     * each other there.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.home_container)

    private fun openSearch(main: MainActivity): SearchFragment {
        main.homeFragment.binding.inputField.performClick()
        // Waits on the binding too, since the fragment can be attached before its view exists.
        TestApp.waitFor("the search screen") { (shown(main) as? SearchFragment)?.binding != null }
        return shown(main) as SearchFragment
    }

    private fun results(main: MainActivity): SearchResultFragment {
        TestApp.waitFor("the result screen") { (shown(main) as? SearchResultFragment)?.binding != null }
        return shown(main) as SearchResultFragment
    }

    /**
     * A hidden tag layout counts as no tags, whatever children it still holds; otherwise each
     * child's tv_history_item text is read in layout order.
     */
    private fun tags(search: SearchFragment) = search.binding!!.tagLayout.let { tags ->
        if (tags.visibility != View.VISIBLE) emptyList()
        else (0 until tags.childCount).map { tags.getChildAt(it).findViewById<TextView>(R.id.tv_history_item)!!.text.toString() }
    }

    @Test
    fun searchShowsTrendsRefusesEmptyQueryShowsResultsOrEmptyTextAndOpensPreview() {
        val main = TestApp.openMain()
        val search = openSearch(main)
        // The adapter is set only once the trends have loaded, so its presence is the signal to go
        // on.
        TestApp.waitFor("trends") { search.binding!!.resultList.adapter != null }
        // get_config's English keys (the hot templates on show), two a row
        assertEquals(listOf("Dance" to "Travel story", "Hero face" to ""),
            (search.binding!!.resultList.adapter as TrendAdapter).trends.map { it.left to it.right })

        // The input field is still empty here, so search refuses it with the search_error toast
        // and stays on this screen.
        search.binding!!.tvSearch.performClick()
        assertEquals(main.getString(R.string.search_error), ShadowToast.getTextOfLatestToast())

        search.binding!!.inputField.setText("sunset")
        search.binding!!.tvSearch.performClick()
        val result = results(main)
        TestApp.waitFor("results") { result.waterfallViewModel.templates.isNotEmpty() }
        assertEquals(listOf("Sunset"), result.waterfallViewModel.templates.map { it.getName() })
        // With one hit the list is shown and titleText, the empty text, is hidden.
        assertEquals(View.VISIBLE, result.binding!!.listView.visibility)
        assertEquals(View.GONE, result.binding!!.titleText.visibility)

        // A view holder exists only after the RecyclerView has laid out, hence the wait before
        // clicking.
        TestApp.waitFor("a result card") { result.binding!!.listView.findViewHolderForAdapterPosition(0) != null }
        result.binding!!.listView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(TemplatePreviewActivity::class.java.name, preview.component?.className)
        assertEquals(0, preview.getIntExtra("index", -1))
        assertEquals(2, preview.getIntExtra("type", -1)) // not_shot 0

        // The second search runs from the result screen's own field and reuses the same fragment.
        result.binding!!.inputField.setText("nothing like it")
        result.binding!!.tvSearch.performClick()
        TestApp.waitFor("the empty text") { result.binding!!.titleText.visibility == View.VISIBLE }
        assertEquals(View.GONE, result.binding!!.listView.visibility)
        // With no hits the adapter's list is emptied, not only hidden.
        assertTrue((result.binding!!.listView.adapter as TemplateAdapter).templates.isEmpty())
    }

    @Test
    fun historyTagsAreStoredSurviveANewStartAndClear() {
        val first = TestApp.openMain()
        val search = openSearch(first)
        assertEquals(emptyList<String>(), tags(search))
        TestApp.waitFor("trends") { search.binding!!.resultList.findViewHolderForAdapterPosition(0) != null }
        // Tapping the left trend of the first row searches its text and stores it in history.
        search.binding!!.resultList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_trend_item_left)!!.performClick()
        assertEquals("Dance", results(first).binding!!.inputField.text.toString())
        assertEquals(setOf("Dance"), SharedPrefsStore.searchHistory2)

        // A new MainActivity reads the history back from SharedPrefsStore.
        val again = openSearch(TestApp.openMain())
        assertEquals(listOf("Dance"), tags(again))
        // searchButton on this screen clears the history: the tags vanish and the stored set
        // empties.
        again.binding!!.searchButton.performClick()
        assertEquals(emptyList<String>(), tags(again))
        assertEquals(emptySet<String>(), SharedPrefsStore.searchHistory2)
        // A third start confirms the history stayed cleared.
        assertEquals(emptyList<String>(), tags(openSearch(TestApp.openMain())))
    }
}

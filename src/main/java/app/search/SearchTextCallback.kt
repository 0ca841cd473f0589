/*
 * Fills the search field with the given text, then fires the search button's click listener.
 */
package app.search

class SearchTextCallback(private val fragment: SearchFragment) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.binding?.inputField?.setText(it)
        fragment.binding?.tvSearch?.performClick()
    }

}

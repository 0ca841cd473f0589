/*
 * Pages through template sections, creating one FxFragment per FxSection in the list; the page
 * count is the list size.
 */
package app.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.category.FxFragment
import app.home.category.FxSection
import java.util.ArrayList

class TemplateTypePagerAdapter(
    fragment: Fragment,
    var templateTypes: ArrayList<FxSection>
) :
    FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return FxFragment(templateTypes[position])
    }

    override fun getItemCount(): Int {
        return templateTypes.size
    }
}

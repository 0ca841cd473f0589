/*
 * Feeds a ViewPager2 one CategoryFragment per category, all for the same section type; the page
 * count follows the categories list.
 */
package app.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.home.category.FxSection
import app.home.feed.product.CategoryFragment
import com.tallerex.kepai.models.CategoryModel

class CategoryPagerAdapter(
    var type: FxSection,
    fragment: Fragment,
    var categories: List<CategoryModel>
) :
    FragmentStateAdapter(fragment) {

    /**
     * Position indexes categories directly, so it must stay below getItemCount.
     */
    override fun createFragment(position: Int): Fragment {
        return CategoryFragment(type, categories[position])
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }
}

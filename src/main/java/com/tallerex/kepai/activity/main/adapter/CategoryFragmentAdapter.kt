/*
 * Feeds category fragments to a view pager, with one page per category model and that model's
 * localised text as the tab title.
 */
package com.tallerex.kepai.activity.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tallerex.kepai.models.CategoryModel
import app.home.feed.product.CategoryFragment
import app.home.category.FxSection as CategoryType

class CategoryFragmentAdapter(
    var type: CategoryType,
    var fragments: List<CategoryFragment>,
    var categoryModel: List<CategoryModel>,
    var fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getCount(): Int {
        // The page count comes from categoryModel, not fragments, so both lists must have the same
        // length and order.
        return categoryModel.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return categoryModel[position].getTextInternational()
    }

}

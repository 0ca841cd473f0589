/*
 * Supplies a view pager with one page per change-face category. Each tab title is that category's
 * name, and the page at the same index is taken from fragments, whose elements must be fragments.
 */
package com.tallerex.kepai.activity.photoChangeFace.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.module.base.feature.fusion.model.CategoryItem
import com.tallerex.kepai.models.ChangeFacePhotoCategory

class PhotoChangeFaceSubCategoryFragmentAdapter(
    var fragments: MutableList<CategoryItem>,
    var categoryModel: List<ChangeFacePhotoCategory>,
    var fragmentManager: FragmentManager
): FragmentPagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return categoryModel.size
    }


    /**
     * The position is bounded by categoryModel's size, so a fragments list shorter than the
     * category list throws here.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The title can be null when the category has no name.
        return categoryModel[position].name
    }

}

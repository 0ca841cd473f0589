/*
 * Feeds face-photo fragments to a view pager, with one page per category and the category name as
 * the tab title.
 */
package com.tallerex.kepai.activity.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tallerex.kepai.models.ChangeFacePhotoCategory
import core.common.app.ui.main.changeface.fragment.ChangeFacePhotoFragment

class ChangeFacePhotoCategoryFragmentAdapter(
    var fragments: MutableList<ChangeFacePhotoFragment>,
    var categoryModel: List<ChangeFacePhotoCategory>,
    var fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }


    override fun getCount(): Int {
        // The count comes from categoryModel while pages come from fragments, so the two lists
        // must stay the same length and in matching order.
        return categoryModel.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return categoryModel[position].name
    }

}

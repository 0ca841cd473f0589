/*
 * Feeds a view pager with prebuilt grid fragments: the page count and tab titles come from the
 * category list, and each page is the fragment at the same index.
 */
package com.tallerex.kepai.activity.mediaselect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.core.main.ui.mediaselect.grid.GridFragment

class GridFragmentAdapter(
    var fragments: MutableList<GridFragment>,
    var categoryModel: MutableList<String>,
    var fragmentManager: FragmentManager

): FragmentPagerAdapter(fragmentManager) {

    /**
     * Both lists must match in length and order, because any position counted here indexes
     * fragments directly.
     */
    override fun getCount(): Int = categoryModel.size


    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return categoryModel[position]
    }
}

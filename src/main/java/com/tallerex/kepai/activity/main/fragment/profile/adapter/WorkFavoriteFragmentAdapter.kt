/*
 * Backs a FragmentPager with two parallel lists: page i shows fragments[i] titled titles[i], and
 * the count comes from fragments, so titles needs at least that many entries.
 */
package com.tallerex.kepai.activity.main.fragment.profile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WorkFavoriteFragmentAdapter(var titles: List<String>, var fragments: List<Fragment>, var fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int) = titles[position]
}

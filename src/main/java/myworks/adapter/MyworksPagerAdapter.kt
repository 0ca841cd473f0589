package myworks.adapter

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import myworks.MyworksTab
import myworks2.MyWorksFragment

class MyworksPagerAdapter(activity: FragmentActivity, private var types: ArrayList<MyworksTab>): FragmentStateAdapter(activity) {
    /**
     * Builds a new fragment for types[position]; position must stay below types.size.
     */
    override fun createFragment(position: Int): Fragment {
        return MyWorksFragment(types[position])
    }

    override fun getItemCount(): Int {
        return types.size
    }
}

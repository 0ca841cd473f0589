package myworks.adapter

import androidx.viewpager2.adapter.FragmentStateAdapter
import h.o.b.Fragment
import h.o.b.FragmentActivity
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

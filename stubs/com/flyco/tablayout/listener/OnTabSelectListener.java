// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), written for this
// project: no registry serves FlycoTabLayout. SlidingTabLayout tells it which tab the user tapped: a new
// one (onTabSelect) or the one already selected (onTabReselect).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}

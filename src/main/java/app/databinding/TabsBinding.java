/*
 * Holds typed references to a title, a description, a ViewPager2, a TabLayout and their
 * ConstraintLayout root, all supplied by the caller through the constructor. getRoot returns the
 * root, so the binding can be used wherever a ViewBinding is expected.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.kepai.customviews.NestedScrollableHost;

public final class TabsBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final ViewPager2 viewPager;

  public final TextView descText;

  public final TabLayout tabLayout;

  public TabsBinding(ConstraintLayout rootView, TextView titleText, ViewPager2 viewPager, NestedScrollableHost host, TextView descText, TabLayout tabLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.descText = descText;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}

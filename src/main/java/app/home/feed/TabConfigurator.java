/*
 * TabLayoutMediator strategy that builds each tab's view. It inflates item_tablayout, fills the
 * title and badge TextViews, then applies the fragment's selected or unselected style depending on
 * whether the tab's position equals HomeFragment.currentIndex. The mediator calls it once for each
 * pager page, passing that page's position.
 */
package app.home.feed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvodex.weshot.cn.R;

import app.view.util.CommonUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final HomeFragment fragment;

    public TabConfigurator(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setCustomView(R.layout.item_tablayout);
        TextView textView = null;
        View view = tab.getCustomView();
        // Either text view may be missing from the custom view. Every use below is guarded, so a
        // missing view is simply skipped.
        TextView textView2 = view == null ? null : (TextView) view.findViewById(R.id.tv_tab_title);
        View view2 = tab.getCustomView();
        if (view2 != null) {
            textView = (TextView) view2.findViewById(R.id.tv_tab_red);
        }
        if (textView2 != null) {
            textView2.setTextColor(ContextCompat.getColor(homeFragment.requireActivity(), R.color.white));
        }
        if (textView2 != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so dpToPx first converts the 24 dp size to
            // pixels.
            textView2.setTextSize(0, CommonUtilsKt.dpToPx(24));
        }
        if (textView2 != null) {
            // getTabTitles() must hold an entry for every pager position, or get(position) throws
            // IndexOutOfBoundsException.
            textView2.setText((CharSequence) homeFragment.getTabTitles().get(position));
        }
        if (textView != null) {
            textView.setText(String.valueOf(0));
        }
        if (textView != null) {
            // INVISIBLE hides the badge's "0" text while keeping its space in the layout.
            textView.setVisibility(View.INVISIBLE);
        }
        // The selected style also needs the activity, and requireActivity() throws if the fragment
        // is detached.
        if (position == homeFragment.currentIndex) {
            FragmentActivity requireActivity = homeFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            homeFragment.applySelectedTabStyle(tab, requireActivity);
            return;
        }
        homeFragment.applyUnselectedTabStyle(tab);
    }
}

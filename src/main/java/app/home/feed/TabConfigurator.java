package app.home.feed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.talvodex.weshot.cn.R;

import java.util.ArrayList;

import m.p.c.g_2;

/**
 * Fills one tab's custom view: title, hidden badge and selected or unselected style.
 */
public final class TabConfigurator implements i.g.a.c.b0.b.b_2 {
    public final HomeFragment fragment;

    public TabConfigurator(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void a(TabLayout.g_2 tab, int position) {
        HomeFragment homeFragment = this.fragment;
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        g_2.f(homeFragment, "this$0");
        g_2.f(tab, "tab");
        tab.a(R.layout.item_tablayout);
        TextView textView = null;
        // The custom view may be absent, so both lookups and every later use are null-guarded.
        View view = tab.e;
        TextView textView2 = view == null ? null : (TextView) view.findViewById(R.id.tv_tab_title);
        View view2 = tab.e;
        if (view2 != null) {
            textView = (TextView) view2.findViewById(R.id.tv_tab_red);
        }
        if (textView2 != null) {
            textView2.setTextColor(ContextCompat.getColor(homeFragment.requireActivity(), R.color.white));
        }
        if (textView2 != null) {
            // Unit 0 means the size is given in raw pixels.
            textView2.setTextSize(0, i.o.a.b.c.a.a.k(24));
        }
        if (textView2 != null) {
            // position must be within tabTitles or get throws IndexOutOfBoundsException.
            textView2.setText((CharSequence) ((ArrayList) homeFragment.tabTitles.getValue()).get(position));
        }
        if (textView != null) {
            textView.setText(String.valueOf(0));
        }
        if (textView != null) {
            // 4 is INVISIBLE, so the badge keeps its space while hidden.
            textView.setVisibility(4);
        }
        // Only the tab at currentIndex gets the selected style.
        if (position == homeFragment.currentIndex) {
            FragmentActivity requireActivity = homeFragment.requireActivity();
            g_2.e(requireActivity, "requireActivity()");
            homeFragment.applySelectedTabStyle(tab, requireActivity);
            return;
        }
        homeFragment.applyUnselectedTabStyle(tab);
    }
}

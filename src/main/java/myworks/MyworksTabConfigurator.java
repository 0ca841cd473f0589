package myworks;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.myworks.MyworksActivity;

import java.util.ArrayList;

/** Inflates and styles the custom view of each tab. */
public final class MyworksTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final MyworksActivity activity;

    public MyworksTabConfigurator(MyworksActivity myworksActivity) {
        this.activity = myworksActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        MyworksActivity myworksActivity = this.activity;
        int defaultTabIndex = MyworksActivity.DEFAULT_TAB_INDEX;
        // Called before tab.e is read below. Each lookup still tolerates tab.e being null.
        tab.a(R.layout.item_tablayout);
        View view = tab.e;
        TextView tvTabRed = null;

        TextView tvTabTitle = view == null ? null : (TextView) view.findViewById(R.id.tv_tab_title);
        View view2 = tab.e;
        if (view2 != null) {
            tvTabRed = (TextView) view2.findViewById(R.id.tv_tab_red);
        }
        if (tvTabTitle != null) {
            tvTabTitle.setTextColor(h.j.c.a.b(myworksActivity, R.color.tab_works));
        }
        if (tvTabTitle != null) {
            // Unit 0 is pixels, so k(16) is taken as a pixel size.
            tvTabTitle.setTextSize(0, i.o.a.b.c.a.a.k(16));
        }
        if (tvTabTitle != null) {
            // position indexes tabTitles directly, so the list needs an entry for every tab or get
            // throws.
            tvTabTitle.setText((CharSequence) ((ArrayList) myworksActivity.tabTitles.getValue()).get(position));
        }
        // The red badge starts at 0 and invisible (4), which still keeps its layout space.
        if (tvTabRed != null) {
            tvTabRed.setText(String.valueOf(0));
        }
        if (tvTabRed != null) {
            tvTabRed.setVisibility(4);
        }

        // Only the tab at currentTab gets the selected style. Every other tab gets the unselected
        // one.
        if (position == myworksActivity.currentTab) {
            myworksActivity.styleSelectedTab(tab);
        } else {
            myworksActivity.styleUnselectedTab(tab);
        }
    }
}

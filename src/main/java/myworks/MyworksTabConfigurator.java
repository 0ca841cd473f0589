/*
 * Builds each tab's look when a TabLayoutMediator asks for it. The tab gets the item_tablayout
 * custom view. The title gets the tab_works color, a 16 dp size and the activity's title for that
 * position. The red badge text is set to 0 and hidden. Last, the activity styles the tab as
 * selected or unselected.
 */
package myworks;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.myworks.MyworksActivity;

import app.view.util.CommonUtilsKt;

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
        // Called before the custom view is read below. Each lookup still tolerates it being null.
        tab.setCustomView(R.layout.item_tablayout);
        View view = tab.getCustomView();
        TextView tvTabRed = null;

        TextView tvTabTitle = view == null ? null : (TextView) view.findViewById(R.id.tv_tab_title);
        View view2 = tab.getCustomView();
        if (view2 != null) {
            tvTabRed = (TextView) view2.findViewById(R.id.tv_tab_red);
        }
        if (tvTabTitle != null) {
            tvTabTitle.setTextColor(ContextCompat.getColor(myworksActivity, R.color.tab_works));
        }
        if (tvTabTitle != null) {
            // Unit 0 is pixels, so dpToPx(16) is taken as a pixel size.
            tvTabTitle.setTextSize(0, CommonUtilsKt.dpToPx(16));
        }
        if (tvTabTitle != null) {
            // getTabTitles must have an entry at index position for every tab the mediator
            // configures.
            tvTabTitle.setText((CharSequence) myworksActivity.getTabTitles().get(position));
        }
        if (tvTabRed != null) {
            tvTabRed.setText(String.valueOf(0));
        }
        if (tvTabRed != null) {
            // INVISIBLE keeps the badge's space in the layout while hiding it.
            tvTabRed.setVisibility(View.INVISIBLE);
        }

        // Only the tab whose position equals getCurrentTab gets the selected style; every other
        // tab gets the unselected one.
        if (position == myworksActivity.getCurrentTab()) {
            myworksActivity.styleSelectedTab(tab);
        } else {
            myworksActivity.styleUnselectedTab(tab);
        }
    }
}

/*
 * Builds each tab for a TabLayoutMediator by inflating the tab's custom layout, writing the
 * category's international text into its title view, and styling the tab as selected or unselected
 * depending on the fragment's current page.
 */
package app.home.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.models.CategoryModel;

import java.util.List;

final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    private final FxFragment fragment;
    private final List<CategoryModel> categories;

    TabConfigurator(@NonNull FxFragment fragment, @NonNull List<CategoryModel> categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Positions come from the pager adapter, so categories must hold at least as many items as
        // the adapter reports, or get throws IndexOutOfBoundsException.
        String title = categories.get(position).getTextInternational();
        tab.setCustomView(R.layout.item_tab_category);
        View cv = tab.getCustomView();
        // Checks both the custom view and the title view, so a layout without tv_tab_title leaves
        // the tab untitled instead of failing.
        TextView tv = cv == null ? null : cv.findViewById(R.id.tv_tab_title);
        if (tv != null) {
            tv.setText(title);
        }
        // Only the tab at fragment.currentPage gets the selected style when built; with
        // currentPage 2, tab 2 is styled selected and tabs 0, 1 and 3 unselected. requireActivity
        // throws if the fragment is not attached.
        if (position == fragment.currentPage) {
            FragmentActivity activity = fragment.requireActivity();
            // 选中态
            fragment.styleSelectedTab(tab, activity);
        } else {
            // 未选中态
            fragment.styleUnselectedTab(tab);
        }
    }
}

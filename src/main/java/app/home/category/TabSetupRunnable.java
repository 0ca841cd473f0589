/*
 * Links the fragment's TabLayout to its ViewPager when run: a TabLayoutMediator titles and styles
 * each tab through TabConfigurator, then an FxTabSelectionListener is added to react to selection
 * changes. The pager needs its adapter before this runs, since attach requires one.
 */
package app.home.category;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayoutMediator;
import com.tallerex.kepai.models.CategoryModel;

import java.util.List;

final class TabSetupRunnable implements Runnable {
    private final FxFragment fragment;
    private final List<CategoryModel> categories;
    private final FragmentActivity activity;

    TabSetupRunnable(@NonNull FxFragment fragment, @NonNull List<CategoryModel> categories, @NonNull FragmentActivity it) {
        this.fragment = fragment;
        this.categories = categories;
        this.activity = it;
    }

    @Override
    public void run() {
        // titles
        new TabLayoutMediator(fragment.binding.tabLayout, fragment.binding.viewPager, new TabConfigurator(fragment, categories)).attach();

        // 监听 Tab 选中事件
        fragment.binding.tabLayout.addOnTabSelectedListener(new FxTabSelectionListener(fragment, activity));
    }
}

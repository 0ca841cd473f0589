/*
 * Gets the same handling as CategoryListLoadObserver: on each emitted category list it hides the
 * title and description texts, rebuilds the pager from the list, then updates the tabs from it.
 */
package app.home.category;

import android.view.View;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.models.CategoryModel;

import java.util.List;

final class CategoryListRefreshObserver implements Observer<List<CategoryModel>> {
    private final FxFragment fragment;
    CategoryListRefreshObserver(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onChanged(List<CategoryModel> it) {
        FxFragment f = this.fragment;
        f.binding.titleText.setVisibility(View.GONE);
        f.binding.descText.setVisibility(View.GONE);
        f.setupPager(it);
        f.updateTabs(it);
    }
}

/*
 * Reacts to each new category list by hiding the fragment's title and description texts, then
 * handing the same list first to setupPager and then to updateTabs.
 */
package app.home.category;

import android.view.View;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.models.CategoryModel;

import java.util.List;

final class CategoryListLoadObserver implements Observer<List<CategoryModel>> {
    private final FxFragment fragment;
    CategoryListLoadObserver(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onChanged(List<CategoryModel> it) {
        FxFragment f = this.fragment;
        f.binding.titleText.setVisibility(View.GONE);
        f.binding.descText.setVisibility(View.GONE);
        f.setupPager(it);
        f.updateTabs(it);
    }
}

/*
 * On every category list it observes, it clears the title and description texts with GONE, then
 * calls the fragment's setupPager and updateTabs in that order with the unchanged list.
 */
package app.home.category;

import android.view.View;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.models.CategoryModel;

import java.util.List;

final class CategoryListUpdateObserver implements Observer<List<CategoryModel>> {
    private final FxFragment fragment;
    CategoryListUpdateObserver(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onChanged(List<CategoryModel> it) {
        FxFragment f = this.fragment;
        f.binding.titleText.setVisibility(View.GONE);
        f.binding.descText.setVisibility(View.GONE);
        f.setupPager(it);
        f.updateTabs(it);
    }
}

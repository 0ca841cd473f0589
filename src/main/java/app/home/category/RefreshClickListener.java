/*
 * Any click on the view it is set on asks the fragment's view model to fetch categories again; the
 * clicked view is ignored.
 */
package app.home.category;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private final FxFragment fragment;
    RefreshClickListener(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View view) {
        FxFragment f = this.fragment;
        f.viewModel.fetchCategories();
    }
}

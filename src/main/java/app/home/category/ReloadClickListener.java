/*
 * Holds the fragment it was created with and, when clicked, reaches that fragment's view model to
 * call fetchCategories, regardless of which view was clicked.
 */
package app.home.category;

import android.view.View;

/**
 * 点击时重新触发拉取
 */
final class ReloadClickListener implements View.OnClickListener {
    private final FxFragment fragment;
    ReloadClickListener(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View v) {
        FxFragment f = this.fragment;
        f.viewModel.fetchCategories();
    }
}

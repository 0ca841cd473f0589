/*
 * Serves as the click handler that calls fetchCategories on the fragment's view model, so the
 * category request runs again on every click.
 */
package app.home.category;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final FxFragment fragment;
    RetryClickListener(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View view) {
        FxFragment f = this.fragment;
        f.viewModel.fetchCategories();
    }
}

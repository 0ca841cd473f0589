/*
 * Makes the fragment's title and description texts visible while the observed flag is true and
 * hides both when it is false, using GONE so they release their layout space.
 */
package app.home.category;

import android.view.View;

import androidx.lifecycle.Observer;

final class LoadingVisibilityObserver implements Observer<Boolean> {
    private final FxFragment fragment;
    LoadingVisibilityObserver(FxFragment fragment) { this.fragment = fragment; }
    @Override
    public void onChanged(Boolean it) {
        FxFragment f = this.fragment;
        if (it) {
            f.binding.titleText.setVisibility(View.VISIBLE);
            f.binding.descText.setVisibility(View.VISIBLE);
        } else {
            f.binding.titleText.setVisibility(View.GONE);
            f.binding.descText.setVisibility(View.GONE);
        }
    }
}

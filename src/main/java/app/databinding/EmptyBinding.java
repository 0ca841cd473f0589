/*
 * Wraps a layout root and accepts layoutContainer without keeping it, so getRoot is the only way
 * into the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EmptyBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public EmptyBinding(ConstraintLayout rootView, FrameLayout layoutContainer) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

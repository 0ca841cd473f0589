package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tallerex.kepai.customviews.SmartRefreshLayout;

/**
 * ViewBinding implementation.
 */
public final class RefreshListBinding implements ViewBinding {

    /**
     * The root is a FrameLayout, so casting getRoot to ConstraintLayout throws ClassCastException.
     */
    @NonNull public final android.widget.FrameLayout rootView;

    @NonNull public final SmartRefreshLayout refresh;

    @NonNull public final RecyclerView list;

    /**
     * refresh and list are stored exactly as given.
     */
    public RefreshListBinding(@NonNull android.widget.FrameLayout rootView,
            @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.refresh = refresh;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}

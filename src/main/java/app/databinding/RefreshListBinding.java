/*
 * Binds the fragment_category layout: a FrameLayout root that holds a SmartRefreshLayout and a
 * RecyclerView. inflate inflates the layout without a parent, looks up refresh_layout and
 * swipe_target by id, and passes them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvodex.weshot.cn.R;

/**
 * ViewBinding implementation.
 */
public final class RefreshListBinding implements ViewBinding {

    @NonNull public final android.widget.FrameLayout rootView;

    @NonNull public final SmartRefreshLayout refreshLayout;

    @NonNull public final RecyclerView list;

    /**
     * refreshLayout and list are stored exactly as given.
     */
    public RefreshListBinding(@NonNull android.widget.FrameLayout rootView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is neither attached nor given parent-based layout params, so
        // the caller adds getRoot to its own hierarchy.
        View root = inflater.inflate(R.layout.fragment_category, null, false);
        // The RecyclerView is the view with id swipe_target, and the cast assumes the root is a
        // FrameLayout.
        return new RefreshListBinding((android.widget.FrameLayout) root, root.findViewById(R.id.refresh_layout), root.findViewById(R.id.swipe_target));
    }

}

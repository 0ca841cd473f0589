/*
 * Binds activity_selfie_rank: a LinearLayout root with a list RecyclerView inside a
 * SmartRefreshLayout, tip, back and top images, a title and a top ConstraintLayout. bind and
 * inflate both use the private constructor to find every view by id. Nothing here checks the
 * lookups.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the digg ranking screen, layout/activity_selfie_rank.xml (written by hand: the build makes no bindings). */
public final class SelfieRankBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvList;
    @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull public final android.widget.ImageView ivTip;
    @NonNull public final android.widget.ImageView ivBack;
    @NonNull public final android.widget.TextView tvTitle;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout clTop;
    @NonNull public final android.widget.ImageView ivTop;

    private SelfieRankBinding(@NonNull View root) {
        rootView = (android.widget.LinearLayout) root;
        rvList = root.findViewById(R.id.rv_list);
        // The SmartRefreshLayout type is fixed by the field, so the refresh_layout view must be of
        // that class.
        refreshLayout = root.findViewById(R.id.refresh_layout);
        ivTip = root.findViewById(R.id.iv_tip);
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        clTop = root.findViewById(R.id.cl_top);
        ivTop = root.findViewById(R.id.iv_top);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelfieRankBinding bind(@NonNull View root) {
        return new SelfieRankBinding(root);
    }

    @NonNull
    public static SelfieRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelfieRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_selfie_rank, parent, false);
        // Adds the root only when attachToParent is true and parent is non-null; otherwise the
        // root is returned unattached.
        if (attachToParent && parent != null) parent.addView(root);
        return new SelfieRankBinding(root);
    }
}

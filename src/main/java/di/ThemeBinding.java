/*
 * Binds activity_theme: a FrameLayout root with a back image, a NestedScrollView, a detail image,
 * name, description and title texts, a RecyclerView, two LinearLayout entrances and a top view.
 * bind and inflate both call the private constructor, which finds each of the ten children by id.
 * No step checks the results.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of the collection (theme) screen, layout/activity_theme.xml (written by hand: the build makes no bindings). */
public final class ThemeBinding implements ViewBinding {
    @NonNull private final android.widget.FrameLayout rootView;
    @NonNull public final android.widget.ImageView ivBack;
    @NonNull public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull public final android.widget.ImageView ivDetail;
    @NonNull public final android.widget.TextView tvName;
    @NonNull public final android.widget.TextView tvDes;
    @NonNull public final android.widget.TextView tvTitle;
    @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull public final android.widget.LinearLayout llVipEntrance;
    @NonNull public final android.widget.LinearLayout llActivity;
    @NonNull public final android.view.View viewTop;

    private ThemeBinding(@NonNull View root) {
        // Unlike most bindings here, the root must be a FrameLayout, or the cast throws
        // ClassCastException.
        rootView = (android.widget.FrameLayout) root;
        // The lookups run in field order and do not stop on a missing id; that field is simply
        // left null.
        ivBack = root.findViewById(R.id.iv_back);
        scrollView = root.findViewById(R.id.scroll_view);
        ivDetail = root.findViewById(R.id.iv_detail);
        tvName = root.findViewById(R.id.tv_name);
        tvDes = root.findViewById(R.id.tv_des);
        tvTitle = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.recycler_view);
        llVipEntrance = root.findViewById(R.id.ll_vip_entrance);
        llActivity = root.findViewById(R.id.ll_activity);
        viewTop = root.findViewById(R.id.view_top);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThemeBinding bind(@NonNull View root) {
        return new ThemeBinding(root);
    }

    @NonNull
    public static ThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_theme, parent, false);
        // With a null parent, attachToParent is ignored instead of failing at addView.
        if (attachToParent && parent != null) parent.addView(root);
        return new ThemeBinding(root);
    }
}

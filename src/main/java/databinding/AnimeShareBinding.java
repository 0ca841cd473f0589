/*
 * Binds layout_anime_share: a LinearLayout root holding five TextViews. It can be inflated on its
 * own, and through bind it also serves as the nested bottomShare part of AnimeImageResultBinding.
 * Both inflate overloads delegate to bind, which goes through the private constructor where the
 * lookups run.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/layout_anime_share.xml (written by hand: the build runs no view-binding generator). */
public final class AnimeShareBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvSave;

    @NonNull
    public final android.widget.TextView tvMore;

    @NonNull
    public final android.widget.TextView tvFacebook;

    @NonNull
    public final android.widget.TextView tvIns;

    @NonNull
    public final android.widget.TextView tvTiktok;

    private AnimeShareBinding(@NonNull View root) {
        // The root is cast first, so a root of another type throws before the lookups.
        // findViewById searches the root and its descendants.
        this.rootView = (android.widget.LinearLayout) root;
        this.tvSave = root.findViewById(R.id.tv_save);
        this.tvMore = root.findViewById(R.id.tv_more);
        this.tvFacebook = root.findViewById(R.id.tv_facebook);
        this.tvIns = root.findViewById(R.id.tv_ins);
        this.tvTiktok = root.findViewById(R.id.tv_tiktok);
    }

    /**
     * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimeShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimeShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false in the inflater so that root is the layout's own root; the optional
        // attach follows.
        View root = inflater.inflate(R.layout.layout_anime_share, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimeShareBinding bind(@NonNull View root) {
        return new AnimeShareBinding(root);
    }
}

/*
 * Binds layout_anime_share_china, a LinearLayout holding four TextViews, and is wrapped as
 * bottomShareChina inside AnimeImageResultBinding. It keeps the tvSave, tvMore and tvTiktok fields
 * and ids of AnimeShareBinding, but has tvWeChat where that layout has tvFacebook and tvIns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

/** View binding of res/layout/layout_anime_share_china.xml (written by hand: the build runs no view-binding generator). */
public final class AnimeShareChinaBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvSave;

    @NonNull
    public final android.widget.TextView tvMore;

    @NonNull
    public final android.widget.TextView tvWeChat;

    @NonNull
    public final android.widget.TextView tvTiktok;

    private AnimeShareChinaBinding(@NonNull View root) {
        // Lookups run with findViewById on this root only, so ids such as tv_save that also appear
        // in AnimeShareBinding resolve within this bar and not the other one.
        this.rootView = (android.widget.LinearLayout) root;
        this.tvSave = root.findViewById(R.id.tv_save);
        this.tvMore = root.findViewById(R.id.tv_more);
        this.tvWeChat = root.findViewById(R.id.tv_we_chat);
        this.tvTiktok = root.findViewById(R.id.tv_tiktok);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimeShareChinaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimeShareChinaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout root, which is the view bind casts;
        // attaching happens below only if a parent exists.
        View root = inflater.inflate(R.layout.layout_anime_share_china, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimeShareChinaBinding bind(@NonNull View root) {
        return new AnimeShareChinaBinding(root);
    }
}

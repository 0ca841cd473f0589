/*
 * Binds activity_entrance: a FrameLayout root holding an ExoPlayer PlayerView, a continue button,
 * an agreement image and two agreement text views. inflate builds the tree and calls bind. bind
 * finds each view with findViewById and throws on the first one missing, so a returned binding
 * always holds all five views.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/activity_entrance.xml (written as the ViewBinding generator would). */
public final class EntranceBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final PlayerView playerView;
    @NonNull public final TextView btnContinue;
    /**
     * Name kept as the id iv_argee reads. The view must be an ImageView.
     */
    @NonNull public final ImageView ivArgee;
    @NonNull public final TextView tvAgreePrivacyAct;
    @NonNull public final TextView tvAgreeTermAct;

    private EntranceBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView, @NonNull TextView btnContinue, @NonNull ImageView ivArgee, @NonNull TextView tvAgreePrivacyAct, @NonNull TextView tvAgreeTermAct) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.btnContinue = btnContinue;
        this.ivArgee = ivArgee;
        this.tvAgreePrivacyAct = tvAgreePrivacyAct;
        this.tvAgreeTermAct = tvAgreeTermAct;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true, the next line attaches with
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_entrance, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static EntranceBinding bind(@NonNull View rootView) {
        // Uses the root's own findViewById, which checks the root itself as well as its
        // descendants, unlike the findChildViewById used in BindingPhoneNumberBinding.
        PlayerView playerView = rootView.findViewById(R.id.player_view);
        // A missing player_view throws before any other lookup, with the resource's full name in
        // the message.
        if (playerView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.player_view));
        TextView btnContinue = rootView.findViewById(R.id.btn_continue);
        if (btnContinue == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_continue));
        ImageView ivArgee = rootView.findViewById(R.id.iv_argee);
        if (ivArgee == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_argee));
        TextView tvAgreePrivacyAct = rootView.findViewById(R.id.tv_agree_privacy_act);
        if (tvAgreePrivacyAct == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_agree_privacy_act));
        TextView tvAgreeTermAct = rootView.findViewById(R.id.tv_agree_term_act);
        if (tvAgreeTermAct == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_agree_term_act));
        // The cast requires the layout's root to be a FrameLayout.
        return new EntranceBinding((FrameLayout) rootView, playerView, btnContinue, ivArgee, tvAgreePrivacyAct, tvAgreeTermAct);
    }
}

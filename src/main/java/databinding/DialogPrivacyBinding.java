/*
 * Binds dialog_privacy: a LinearLayout root with six TextViews. bind looks up the children one
 * after another, testing each result before moving on, and builds the binding only when all six
 * exist; both inflate overloads end in bind. The first missing id ends binding with a
 * NullPointerException whose message carries that resource name, so the ids after it are never
 * looked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvodex.weshot.cn.R;

/** ViewBinding of res/layout/dialog_privacy.xml (written as the ViewBinding generator would). */
public final class DialogPrivacyBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvContent;
    @NonNull public final TextView tvPp;
    @NonNull public final TextView tvTou;
    @NonNull public final TextView tvVipContract;
    @NonNull public final TextView tvConfirm;

    private DialogPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvPp, @NonNull TextView tvTou, @NonNull TextView tvVipContract, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvPp = tvPp;
        this.tvTou = tvTou;
        this.tvVipContract = tvVipContract;
        this.tvConfirm = tvConfirm;
    }

    /**
     * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Single-argument form: with no parent, nothing is attached and the root gets no layout params
     * from a container.
     */
    @NonNull
    public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes the inflater return the layout root, the view bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogPrivacyBinding bind(@NonNull View rootView) {
        // rootView.findViewById also matches the root view itself, unlike the
        // ViewBindings.findChildViewById used in DestroyAccountBinding.
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        // Example: if tv_pp were absent, the tv_title and tv_content checks pass and the third
        // check throws, so tv_tou through tv_confirm are never looked up.
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        if (tvContent == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_content));
        TextView tvPp = rootView.findViewById(R.id.tv_pp);
        if (tvPp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pp));
        TextView tvTou = rootView.findViewById(R.id.tv_tou);
        if (tvTou == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_tou));
        TextView tvVipContract = rootView.findViewById(R.id.tv_vip_contract);
        if (tvVipContract == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_vip_contract));
        TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
        if (tvConfirm == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_confirm));
        // The root cast comes last, after every child has been found.
        return new DialogPrivacyBinding((LinearLayout) rootView, tvTitle, tvContent, tvPp, tvTou, tvVipContract, tvConfirm);
    }
}

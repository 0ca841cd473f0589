/*
 * Holds typed references to the gender layout's views: the back button, two title texts, the next
 * row and three gender choices, each choice itself an item_gender binding. inflate creates the
 * view without attaching it and then adds it to parent if asked. bind looks up each id through
 * AvatarRequiredView.find and wraps the man, women and other views with GenderItemBinding.bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout gender. */
public final class GenderBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvTitleEnd;
    public final android.widget.LinearLayout llNext;
    public final binding.GenderItemBinding man;
    public final binding.GenderItemBinding women;
    public final binding.GenderItemBinding other;

    /**
     * Private, so instances come only from bind or inflate.
     */
    private GenderBinding(android.widget.LinearLayout rootView, android.widget.ImageView ivBack, android.widget.TextView tvTitle, android.widget.TextView tvTitleEnd, android.widget.LinearLayout llNext, binding.GenderItemBinding man, binding.GenderItemBinding women, binding.GenderItemBinding other) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvTitleEnd = tvTitleEnd;
        this.llNext = llNext;
        this.man = man;
        this.women = women;
        this.other = other;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static GenderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GenderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the view itself. A null parent therefore works only
        // with attachToParent false; with true, addView fails on null.
        View root = inflater.inflate(R.layout.gender, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static GenderBinding bind(View root) {
        // The cast requires the layout root to be a LinearLayout. The man, women and other views
        // must each be an item_gender root, because GenderItemBinding.bind casts them to
        // FrameLayout.
        return new GenderBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.ImageView>find(root, R.id.iv_back), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_title), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_title_end), AvatarRequiredView.<android.widget.LinearLayout>find(root, R.id.ll_next), binding.GenderItemBinding.bind(AvatarRequiredView.find(root, R.id.man)), binding.GenderItemBinding.bind(AvatarRequiredView.find(root, R.id.women)), binding.GenderItemBinding.bind(AvatarRequiredView.find(root, R.id.other)));
    }
}

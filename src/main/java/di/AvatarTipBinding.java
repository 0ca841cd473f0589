/*
 * Binds the avatar_tip layout: a title, a correct and an error heading each followed by its
 * RecyclerView, and a "next" LinearLayout under a LinearLayout root. It follows the same route as
 * the other bindings here: inflate builds the tree, bind fetches each child by id through
 * AvatarRequiredView.find, and the private constructor stores them.
 */
package di;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvodex.weshot.cn.R;

import databinding.AvatarRequiredView;

/** View binding of layout avatar_tip. */
public final class AvatarTipBinding implements ViewBinding {
    /**
     * Returned by getRoot; the layout's root must be a LinearLayout for bind's cast to succeed.
     */
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvCorrect;
    public final androidx.recyclerview.widget.RecyclerView rvCorrect;
    public final android.widget.TextView tvError;
    public final androidx.recyclerview.widget.RecyclerView rvError;
    public final android.widget.LinearLayout llNext;

    private AvatarTipBinding(android.widget.LinearLayout rootView, android.widget.TextView tvTitle, android.widget.TextView tvCorrect, androidx.recyclerview.widget.RecyclerView rvCorrect, android.widget.TextView tvError, androidx.recyclerview.widget.RecyclerView rvError, android.widget.LinearLayout llNext) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvCorrect = tvCorrect;
        this.rvCorrect = rvCorrect;
        this.tvError = tvError;
        this.rvError = rvError;
        this.llNext = llNext;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static AvatarTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AvatarTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating, so passing true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.avatar_tip, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AvatarTipBinding bind(View root) {
        // The six child lookups run left to right as arguments, after the root cast, and their
        // order matches the constructor's parameter list.
        return new AvatarTipBinding((android.widget.LinearLayout) root, AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_title), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_correct), AvatarRequiredView.<androidx.recyclerview.widget.RecyclerView>find(root, R.id.rv_correct), AvatarRequiredView.<android.widget.TextView>find(root, R.id.tv_error), AvatarRequiredView.<androidx.recyclerview.widget.RecyclerView>find(root, R.id.rv_error), AvatarRequiredView.<android.widget.LinearLayout>find(root, R.id.ll_next));
    }
}

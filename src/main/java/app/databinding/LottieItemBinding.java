package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieItemBinding implements h.b0.a {
    public final ConstraintLayout rootView;
    public final ImageView ivLock;
    public final ImageView ivNew;
    public final ImageView ivVip;
    public final LottieAnimationView pagList;
    public final TextView splashBg;
    public final View tabThumb;
    public final View thumbBg;

    /**
     * cover, leaf, splashTab and tabSplash are not kept. pagList is a LottieAnimationView and
     * splashBg a TextView. The three ImageView and three View arguments rely on position.
     */
    public LottieItemBinding(ConstraintLayout rootView, CardView cover, ImageView ivLock, ImageView ivNew, ImageView ivVip, CardView leaf, LottieAnimationView pagList, TextView splashBg, TextView splashTab, View tabSplash, View tabThumb, View thumbBg) {
        this.rootView = rootView;
        this.ivLock = ivLock;
        this.ivNew = ivNew;
        this.ivVip = ivVip;
        this.pagList = pagList;
        this.splashBg = splashBg;
        this.tabThumb = tabThumb;
        this.thumbBg = thumbBg;
    }

    @Override
    public View a() {
        return rootView;
    }
}

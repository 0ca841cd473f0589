/*
 * Holds a template-list item with lock, new and VIP badge images, a Lottie animation and a label,
 * and exposes each stored view under a second name, the animation under two. cover, leaf,
 * splashTab and tabSplash are accepted but not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

public final class LottieItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivLock;
    public final ImageView ivNew;
    public final ImageView ivVip;
    public final LottieAnimationView pagList;
    public final TextView splashBg;
    public final View tabThumb;
    public final View thumbBg;
    /**
     * The same views under the names MaterialAdapter and RenderItemClickListener use.
     */
    public final ImageView imageA;
    /**
     * imageA, imageB and imageC are ivLock, ivNew and ivVip, in that order.
     */
    public final ImageView imageB;
    public final ImageView imageC;
    /**
     * animation and guideView both hold the pagList LottieAnimationView.
     */
    public final LottieAnimationView animation;
    public final LottieAnimationView guideView;
    /**
     * titleText is the splashBg TextView; dividerA and dividerB are tabThumb and thumbBg.
     */
    public final TextView titleText;
    public final View dividerA;
    public final View dividerB;

    /**
     * ivLock, ivNew and ivVip share ImageView, and tabThumb and thumbBg share View, so their order
     * is not checked at compile time.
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
        this.imageA = ivLock;
        this.imageB = ivNew;
        this.imageC = ivVip;
        this.animation = pagList;
        this.guideView = pagList;
        this.titleText = splashBg;
        this.dividerA = tabThumb;
        this.dividerB = thumbBg;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

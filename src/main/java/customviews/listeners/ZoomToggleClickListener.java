/*
 * Toggles the ghost card between a start rectangle and a final rectangle by running one combined
 * animation of position, scale and opacity. The GhostMediaGuideView holds all shared state. Its
 * zoom state picks the direction, and its animator field keeps the running set so that a new click
 * can cancel it. Its ghostBounds and resultBounds fields keep the layout rectangles of the card
 * and of the result frame as measured on the first click. Scale factors divide the final
 * rectangle's size by the card's measured size, so a card scaled from its top-left pivot ends up
 * covering the final rectangle.
 */
package customviews.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;

import app.view.util.CommonUtilsKt;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.customviews.GhostMediaGuideView;

public final class ZoomToggleClickListener implements View.OnClickListener {
    public final GhostMediaGuideView ghostView;

    public ZoomToggleClickListener(GhostMediaGuideView ghostView) {
        this.ghostView = ghostView;
    }

    @Override
    public final void onClick(final View view) {
        TransitionDirection zoomState = ghostView.getZoomState();
        TransitionDirection newState = TransitionDirection.OUT;
        float fallback = 0.0F;
        // In the OUT state the card animates from the start rectangle to the final one and fades
        // to getZoomInAlpha.
        if (zoomState == newState) {
            // Cancelling first keeps a half-finished toggle from fighting the new animation. The
            // new animation starts from the start rectangle's values, whatever point the old one
            // had reached.
            Animator running = ghostView.animator;
            if (running != null) {
                running.cancel();
            }
            // Default card size in pixels, kept for the scale ratios when the measured bounds are
            // empty.
            float ghostWidth = SizeUtils.dp2px(90.0F);
            float ghostHeight = SizeUtils.dp2px(160.0F);
            // The card's layout rectangle is captured only on the first click and stays on the
            // view, so every later toggle reuses that first measurement.
            if (ghostView.ghostBounds == null) {
                ghostView.ghostBounds = new RectF(new Rect(((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getLeft(),
                        ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getTop(),
                        ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getRight(),
                        ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getBottom()));
            }
            // An empty measured size keeps the default dp size
            RectF ghostBounds = ghostView.ghostBounds;
            if (ghostBounds == null || ghostBounds.width() != 0.0F) {
                ghostWidth = ghostView.ghostBounds.width();
            }
            ghostBounds = ghostView.ghostBounds;
            if (ghostBounds == null || ghostBounds.height() != 0.0F) {
                ghostHeight = ghostView.ghostBounds.height();
            }
            // The result frame's rectangle is cached once on the view in the same way as
            // ghostBounds.
            if (ghostView.resultBounds == null) {
                ghostView.resultBounds = new RectF(new Rect(((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getLeft(),
                        ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getTop(),
                        ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getRight(),
                        ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getBottom()));
            }
            ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).setPivotX(0.0F);
            ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).setPivotY(0.0F);
            // The pivot is at the top-left corner (set just above), so scaling grows right and
            // down from the animated X/Y, and the card's corner follows the target rectangle's
            // corner.
            AnimatorSet animatorSet = new AnimatorSet();
            View ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] xValues = new float[2];
            RectF startBounds = ghostView.getStartBoundsF();
            // A missing start or final rectangle makes that coordinate animate from or to 0.
            xValues[0] = startBounds == null ? 0.0F : startBounds.left;
            RectF finalBounds = ghostView.getFinalBoundsF();
            xValues[1] = finalBounds == null ? 0.0F : finalBounds.left;
            AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(ghostCard, View.X, xValues));
            ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] yValues = new float[2];
            RectF startBounds1 = ghostView.getStartBoundsF();
            yValues[0] = startBounds1 == null ? 0.0F : startBounds1.top;
            RectF finalBounds1 = ghostView.getFinalBoundsF();
            yValues[1] = finalBounds1 == null ? 0.0F : finalBounds1.top;
            builder.with(ObjectAnimator.ofFloat(ghostCard, View.Y, yValues));
            ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] scaleXValues = new float[2];
            scaleXValues[0] = 1.0F;
            RectF finalBounds2 = ghostView.getFinalBoundsF();
            // For example, a final rectangle 1080 px wide over a 90 px card gives a scale of 12.
            // getFinalBoundsF must be non-null here, because width() is called on its result
            // directly.
            scaleXValues[1] = finalBounds2.width() / ghostWidth;
            builder.with(ObjectAnimator.ofFloat(ghostCard, View.SCALE_X, scaleXValues));
            ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] scaleYValues = new float[2];
            scaleYValues[0] = 1.0F;
            RectF finalBounds3 = ghostView.getFinalBoundsF();
            scaleYValues[1] = finalBounds3.height() / ghostHeight;
            builder.with(ObjectAnimator.ofFloat(ghostCard, View.SCALE_Y, scaleYValues));
            builder.with(ObjectAnimator.ofFloat(CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost),
                    View.ALPHA, new float[]{1.0F, ghostView.getZoomInAlpha()}));
            // The corner radius and the icon change at once when the animation starts, not when it
            // ends.
            animatorSet.start();
            ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).setRadius(0.0F);
            ((ImageButton) CommonUtilsKt.findGhostView(ghostView, R.id.ib_scale)).setImageResource(R.mipmap.ic_zoom_out);
            // Stored so that the next click can cancel this set mid-flight.
            ghostView.animator = animatorSet;
            // The state flips to IN only here; the other branch leaves newState as OUT.
            newState = TransitionDirection.IN;
        } else {
            Animator running = ghostView.animator;
            if (running != null) {
                running.cancel();
            }
            float ghostWidth = SizeUtils.dp2px(90.0F);
            float ghostHeight = SizeUtils.dp2px(160.0F);
            if (ghostView.ghostBounds == null) {
                ghostView.ghostBounds = new RectF(new Rect(((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getLeft(),
                        ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getTop(),
                        ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getRight(),
                        ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).getBottom()));
            }
            // An empty measured size keeps the default dp size
            RectF ghostBounds = ghostView.ghostBounds;
            if (ghostBounds == null || ghostBounds.width() != 0.0F) {
                ghostWidth = ghostView.ghostBounds.width();
            }
            ghostBounds = ghostView.ghostBounds;
            if (ghostBounds == null || ghostBounds.height() != 0.0F) {
                ghostHeight = ghostView.ghostBounds.height();
            }
            if (ghostView.resultBounds == null) {
                ghostView.resultBounds = new RectF(new Rect(((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getLeft(),
                        ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getTop(),
                        ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getRight(),
                        ((AspectRatioFrameLayout) CommonUtilsKt.findGhostView(ghostView, R.id.arfl_result_size)).getBottom()));
            }
            ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).setPivotX(0.0F);
            ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).setPivotY(0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            View ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] xValues = new float[2];
            RectF finalBounds = ghostView.getFinalBoundsF();
            xValues[0] = finalBounds == null ? 0.0F : finalBounds.left;
            RectF startBounds = ghostView.getStartBoundsF();
            xValues[1] = startBounds == null ? 0.0F : startBounds.left;
            AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(ghostCard, View.X, xValues));
            ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] yValues = new float[2];
            RectF finalBounds1 = ghostView.getFinalBoundsF();
            yValues[0] = finalBounds1 == null ? 0.0F : finalBounds1.top;
            RectF startBounds1 = ghostView.getStartBoundsF();
            yValues[1] = startBounds1 != null ? startBounds1.top : fallback;
            builder.with(ObjectAnimator.ofFloat(ghostCard, View.Y, yValues));
            ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] scaleXValues = new float[2];
            RectF finalBounds2 = ghostView.getFinalBoundsF();
            // Starts from the same ratio that the forward branch ends on, so an interrupted toggle
            // jumps to the fully zoomed size before it shrinks.
            scaleXValues[0] = finalBounds2.width() / ghostWidth;
            scaleXValues[1] = 1.0F;
            builder.with(ObjectAnimator.ofFloat(ghostCard, View.SCALE_X, scaleXValues));
            ghostCard = CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost);
            float[] scaleYValues = new float[2];
            RectF finalBounds3 = ghostView.getFinalBoundsF();
            scaleYValues[0] = finalBounds3.height() / ghostHeight;
            scaleYValues[1] = 1.0F;
            builder.with(ObjectAnimator.ofFloat(ghostCard, View.SCALE_Y, scaleYValues));
            builder.with(ObjectAnimator.ofFloat(CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost),
                    View.ALPHA, new float[]{ghostView.getZoomInAlpha(), 1.0F}));
            animatorSet.start();
            ((CardView) CommonUtilsKt.findGhostView(ghostView, R.id.cv_wrap_ghost)).setRadius(SizeUtils.dp2px(6.0F));
            ((ImageButton) CommonUtilsKt.findGhostView(ghostView, R.id.ib_scale)).setImageResource(R.mipmap.ic_zoom_out);
            // Kept for cancellation in the same way as in the forward branch.
            ghostView.animator = animatorSet;
        }
        // Whichever branch ran, the state is set here: a view in OUT becomes IN, and a view in any
        // other state becomes OUT.
        ghostView.setZoomState(newState);
    }
}

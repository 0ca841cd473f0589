/*
 * Restarts the change-face progress animation. It cancels the animator in the shared holder and
 * jumps the progress view to a value built from its width and height progress. It then stores a
 * new three-second 0-to-1 animator in the holder, so the next restart can cancel it.
 */
package app.changeface;

import android.animation.ValueAnimator;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.customviews.RectProgressView;

import app.databinding.ItemProgressBinding;

public final class FakeProgressRunnable implements Runnable {
    public final kotlin.jvm.internal.Ref.ObjectRef animatorHolder;
    public final ChangeFaceActivity activity;

    @Override
    public final void run() {
        ((ValueAnimator) animatorHolder.element).cancel();
        RectProgressView progressView = ((ItemProgressBinding) activity.getBinding()).progressView;
        // Example: width progress 100 and height progress 40 give 2*100 + 1.5*40 = 260.
        progressView.setProgress(2 * progressView.getWidthProgress() + 1.5f * progressView.getHeightProgress());
        ValueAnimator animator = new ValueAnimator();
        animatorHolder.element = animator;
        animator.setFloatValues(0.0F, 1.0F);
        ((ValueAnimator) animatorHolder.element).addUpdateListener(new ProgressAnimatorListener(activity));
        ((ValueAnimator) animatorHolder.element).setDuration(3000L);
        ((ValueAnimator) animatorHolder.element).start();
    }

    public FakeProgressRunnable(kotlin.jvm.internal.Ref.ObjectRef animatorHolder, ChangeFaceActivity activity) {
        this.animatorHolder = animatorHolder;
        this.activity = activity;
    }
}

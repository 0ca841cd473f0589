/*
 * Runs a programmatic pull-to-refresh. It acts only while the layout is in the Refreshing state,
 * and it replaces any running rebound animator with a new one. The new animator moves the spinner
 * offset from its current value to a target height and feeds each frame to the layout's kernel.
 * When the animation ends normally, the layout returns to the refreshing state, or to None if it
 * has no refresh content. The layout's reboundAnimator field is the state shared between this task
 * and the listeners it installs.
 */
package customviews.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.tallerex.kepai.customviews.SmartRefreshLayout;

import i.o.a.b.d.b.RefreshState;

public class RefreshAnimationTask implements Runnable {
    public final SmartRefreshLayout layout;
    public final float targetFraction;
    public final int duration;
    public final boolean resetState;

    public RefreshAnimationTask(SmartRefreshLayout layout, float targetFraction, int duration, boolean resetState) {
        this.layout = layout;
        this.targetFraction = targetFraction;
        this.duration = duration;
        this.resetState = resetState;
    }

    @Override
    public void run() {
        final float targetFraction = this.targetFraction;
        final int duration = this.duration;
        final boolean resetState = this.resetState;
        if (layout.state != RefreshState.Refreshing) {
            return;
        }
        ValueAnimator valueAnimator = layout.reboundAnimator;
        if (valueAnimator != null) {
            // The duration is set to zero before cancel so that this animator's own end listener,
            // which cancel triggers, can recognise it and return early instead of running the end
            // handling.
            valueAnimator.setDuration(0L);
            layout.reboundAnimator.cancel();
            layout.reboundAnimator = null;
        }
        layout.touchX = layout.getMeasuredWidth() / 2.0F;
        layout.kernel.setState(RefreshState.PullDownToRefresh);
        // A header height of zero falls back to fallbackHeaderHeight.
        float baseHeight = layout.headerHeight;
        if (layout.headerHeight == 0) {
            baseHeight = layout.fallbackHeaderHeight;
        } else {
            baseHeight = layout.headerHeight;
        }
        // Values below 10 are taken as a multiple of the header height
        float target = targetFraction;
        float f = targetFraction;
        // For example, 1.5 with a base height of 100 gives a target of 150 px, while 200 is used
        // as 200 px.
        if (f < 10.0f) {
            target = f * baseHeight;
        }
        layout.reboundAnimator = ValueAnimator.ofInt(layout.spinnerOffset, (int)target);
        layout.reboundAnimator.setDuration(duration);
        float reboundFactor = i.o.a.b.d.f.b.a_4;
        float reboundFactor1 = i.o.a.b.d.f.b.a_4;
        layout.reboundAnimator.setInterpolator(new i.o.a.b.d.f.b(0));
        layout.reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are applied only while some animator is stored on the layout and refresh
                // content exists.
                if (layout.reboundAnimator != null) {
                    if (layout.refreshContent != null) {
                        layout.kernel.moveOffset((Integer) animation.getAnimatedValue(), true);
                    }
                }
            }
        });
        layout.reboundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A zero duration marks an animator that was cancelled above
                if (animation != null && animation.getDuration() == 0) {
                    return;
                }
                layout.reboundAnimator = null;
                if (layout.refreshContent != null) {
                    // The layout passes through ReleaseToRefresh first, unless its secondary state
                    // is already ReleaseToRefresh, and only then returns to refreshing.
                    if (layout.secondaryState != RefreshState.ReleaseToRefresh) {
                        layout.kernel.setState(RefreshState.ReleaseToRefresh);
                    }
                    // setStateRefreshing receives the inverse of resetState.
                    layout.setStateRefreshing(!resetState);
                } else {
                    layout.kernel.setState(RefreshState.None);
                }
            }
        });
        layout.reboundAnimator.start();
    }
}

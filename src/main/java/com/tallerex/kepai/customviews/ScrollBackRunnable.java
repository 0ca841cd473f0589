/*
 * Brings the layout's offset j back toward rest after the finish delay, either by an animator from
 * G0.d or by settling the layout at once. Every path ends in ScrollBackEndListener, either
 * attached to the animator or called directly.
 */
package com.tallerex.kepai.customviews;

import android.animation.ValueAnimator;

import i.o.a.b.d.b.b;
import i.o.a.b.d.g.a;

public class ScrollBackRunnable implements Runnable {
    public final FinishRunnable finishRunnable;
    public final int offset;

    public ScrollBackRunnable(FinishRunnable finishRunnable, int offset) {
        this.finishRunnable = finishRunnable;
        this.offset = offset;
    }

    @Override
    public void run() {
        SmartRefreshLayout smartRefreshLayout = finishRunnable.refreshLayout;
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = null;
        // When V is set and offset is negative, D0.f(j) may return an update listener, which is
        // driven once with a zero-valued animator.
        if (smartRefreshLayout.V && offset < 0) {
            animatorUpdateListener = ((a) smartRefreshLayout.D0).f(smartRefreshLayout.j);
            if (animatorUpdateListener != null) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0);
                animatorUpdateListener.onAnimationUpdate(valueAnimator);
            }
        }
        ScrollBackEndListener scrollBackEndListener = new ScrollBackEndListener(ScrollBackRunnable.this);
        ValueAnimator valueAnimator2 = null;
        SmartRefreshLayout smartRefreshLayout2 = finishRunnable.refreshLayout;
        int currentOffset = smartRefreshLayout2.j;
        // A positive j animates to 0. A j of 0, or an update listener from above, stops R0 and
        // sets position and state through G0 without animation. Without animate or P, it animates
        // to 0. Below -s0, it animates to -s0. Otherwise it only sets b.None.
        if (currentOffset > 0) {
            valueAnimator2 = smartRefreshLayout2.G0.d(0);
        } else if (animatorUpdateListener != null || currentOffset == 0) {
            ValueAnimator valueAnimator3 = finishRunnable.refreshLayout.R0;
            if (valueAnimator3 != null) {
                valueAnimator3.setDuration(0);
                finishRunnable.refreshLayout.R0.cancel();
                finishRunnable.refreshLayout.R0 = null;
            }
            finishRunnable.refreshLayout.G0.b(0, false);
            finishRunnable.refreshLayout.G0.f(b.None);
        } else if (!finishRunnable.animate || !smartRefreshLayout2.P) {
            valueAnimator2 = smartRefreshLayout2.G0.d(0);
        } else if (currentOffset < (-smartRefreshLayout2.s0)) {
            valueAnimator2 = smartRefreshLayout2.G0.d(-smartRefreshLayout2.s0);
        } else {
            smartRefreshLayout2.u(b.None);
        }
        // With no animator, the listener runs now with null, which it treats as a real end.
        if (valueAnimator2 != null) {
            valueAnimator2.addListener(scrollBackEndListener);
        } else {
            scrollBackEndListener.onAnimationEnd(null);
        }
    }
}

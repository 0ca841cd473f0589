/*
 * Completes a finish once the scroll-back ends: clears N0, calls w(true) when the FinishRunnable
 * animates, and moves the layout from b.LoadFinish to b.None.
 */
package com.tallerex.kepai.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import i.o.a.b.d.b.b;

public class ScrollBackEndListener extends AnimatorListenerAdapter {
    public final ScrollBackRunnable scrollBack;

    public ScrollBackEndListener(ScrollBackRunnable scrollBack) {
        this.scrollBack = scrollBack;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null animation is a direct call from ScrollBackRunnable; animators whose duration was
        // set to 0 before cancel are ignored.
        if (animation == null || animation.getDuration() != 0) {
            FinishRunnable finishRunnable = scrollBack.finishRunnable;
            SmartRefreshLayout smartRefreshLayout = finishRunnable.refreshLayout;
            smartRefreshLayout.N0 = false;
            if (finishRunnable.animate) {
                smartRefreshLayout.w(true);
            }
            SmartRefreshLayout smartRefreshLayout2 = scrollBack.finishRunnable.refreshLayout;
            if (smartRefreshLayout2.H0 == b.LoadFinish) {
                smartRefreshLayout2.u(b.None);
            }
        }
    }
}

/*
 * Finishes a load on a SmartRefreshLayout in up to two passes, reading and writing the layout's
 * fields directly. On the first pass it either clears I0, or cancels the running animator R0 and
 * sets a new state, or, while H0 is b.Loading with C0 and D0 present, switches to b.LoadFinish and
 * reposts itself after delay. The second pass asks C0.h for a delay, computes a scroll-back
 * offset, feeds synthetic touch events when v or m0 is set, and posts a ScrollBackRunnable, whose
 * end listener completes the finish.
 */
package com.tallerex.kepai.customviews;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import i.o.a.b.d.b.b;
import i.o.a.b.d.g.a;

public class FinishRunnable implements Runnable {
    public final SmartRefreshLayout refreshLayout;
    public final int delay;
    public final boolean animate;
    public final boolean smooth;
    /**
     * 0 on the first pass and 1 after the self-repost; run branches on it.
     */
    public int step=0;

    public FinishRunnable(SmartRefreshLayout refreshLayout, int delay, boolean animate, boolean smooth) {
        this.refreshLayout=refreshLayout;
        this.delay=delay;
        this.animate=animate;
        this.smooth=smooth;
    }


    @Override
    public void run() {
        if (step == 0) {
            SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
            if (smartRefreshLayout.H0 == b.None && smartRefreshLayout.I0 == b.Loading) {
                smartRefreshLayout.I0 = b.None;
            } else {
                ValueAnimator valueAnimator = this.refreshLayout.R0;
                // Setting duration 0 before cancel lets end listeners that check the duration,
                // such as ScrollBackEndListener, skip their finishing work for this end.
                if (valueAnimator != null && (smartRefreshLayout.H0.z || smartRefreshLayout.H0 == b.LoadReleased) && this.refreshLayout.H0.x) {
                    valueAnimator.setDuration(0);
                    this.refreshLayout.R0.cancel();
                    SmartRefreshLayout smartRefreshLayout2 = this.refreshLayout;
                    smartRefreshLayout2.R0 = null;
                    // The new state depends on whether G0.d(0) returned an animator.
                    if (smartRefreshLayout2.G0.d(0) == null) {
                        this.refreshLayout.u(b.None);
                    } else {
                        this.refreshLayout.u(b.PullUpCanceled);
                    }
                } else {
                    SmartRefreshLayout smartRefreshLayout3 = this.refreshLayout;
                    if (smartRefreshLayout3.H0 == b.Loading && smartRefreshLayout3.C0 != null && smartRefreshLayout3.D0 != null) {
                        // Returns early, so w(true) below is not called on this pass;
                        // ScrollBackEndListener calls it once the scroll-back ends.
                        this.step++;
                        this.refreshLayout.F0.postDelayed(FinishRunnable.this, this.delay);
                        this.refreshLayout.u(b.LoadFinish);
                        return;
                    }
                }
            }
            if (this.animate) {
                this.refreshLayout.w(true);
            }
        } else {
            SmartRefreshLayout smartRefreshLayout4 = this.refreshLayout;
            int finishDelay = smartRefreshLayout4.C0.h(smartRefreshLayout4, this.smooth);
            // A delay of Integer.MAX_VALUE skips the scroll-back entirely.
            if (finishDelay < Integer.MAX_VALUE) {
                SmartRefreshLayout smartRefreshLayout5 = this.refreshLayout;
                // Example: with animate, P and D0.a() all true, j = -300 and s0 = 200 give
                // max(-300, -200) = -200, so offset = -300 - (-200) = -100; in any other case
                // offset equals j.
                int offset = smartRefreshLayout5.j - ((this.animate && smartRefreshLayout5.P && smartRefreshLayout5.j < 0 && ((a) smartRefreshLayout5.D0).a()) ? Math.max(this.refreshLayout.j, -this.refreshLayout.s0) : 0);
                SmartRefreshLayout smartRefreshLayout6 = this.refreshLayout;
                if (smartRefreshLayout6.v || smartRefreshLayout6.m0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SmartRefreshLayout smartRefreshLayout7 = this.refreshLayout;
                    // All synthetic events share one timestamp; DOWN and MOVE are passed to f and
                    // g at column r after l is reduced by offset.
                    if (smartRefreshLayout7.v) {
                        float f2 = smartRefreshLayout7.s;
                        smartRefreshLayout7.q = f2;
                        smartRefreshLayout7.l = smartRefreshLayout7.j - offset;
                        smartRefreshLayout7.v = false;
                        SmartRefreshLayout.f(smartRefreshLayout7, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, MotionEvent.ACTION_DOWN, smartRefreshLayout7.r, (smartRefreshLayout7.O ? offset : 0) + f2 + (smartRefreshLayout7.i_3 * 2), 0));
                        SmartRefreshLayout smartRefreshLayout8 = this.refreshLayout;
                        SmartRefreshLayout.g(smartRefreshLayout8, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, MotionEvent.ACTION_MOVE, smartRefreshLayout8.r, smartRefreshLayout8.s + (smartRefreshLayout8.O ? offset : 0), 0));
                    }
                    SmartRefreshLayout smartRefreshLayout9 = this.refreshLayout;
                    if (smartRefreshLayout9.m0) {
                        smartRefreshLayout9.l0 = 0;
                        SmartRefreshLayout.h(smartRefreshLayout9, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, MotionEvent.ACTION_UP, smartRefreshLayout9.r, smartRefreshLayout9.s, 0));
                        SmartRefreshLayout smartRefreshLayout10 = this.refreshLayout;
                        smartRefreshLayout10.m0 = false;
                        smartRefreshLayout10.l = 0;
                    }
                }
                SmartRefreshLayout smartRefreshLayout11 = this.refreshLayout;
                // Waits finishDelay only when j is negative; otherwise the scroll-back is posted
                // with no delay.
                smartRefreshLayout11.F0.postDelayed(new ScrollBackRunnable(FinishRunnable.this, offset), smartRefreshLayout11.j < 0 ? finishDelay : 0);
            }
        }
    }
}

// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), written for this project: no
// registry serves it. A FrameLayout whose last child (the main view) can be dragged sideways to show
// the first child (the secondary view) lying under it. The secondary view's layout_gravity names the
// side it is revealed on (end/right: drag the main view to the left; otherwise to the right). A
// release past half way, or a fling, opens it; otherwise it closes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final int minFlingVelocity;
    /** The main view's left edge as laid out when closed. */
    private int closedLeft;
    /** How far the main view is moved from closedLeft. */
    private int offset;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** true when the secondary view lies at the right edge, so the main view moves left to show it. */
    private boolean revealsOnRight() {
        View secondary = secondaryView();
        if (secondary == null) {
            return true;
        }
        int gravity = ((LayoutParams) secondary.getLayoutParams()).gravity;
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    private int revealRange() {
        View secondary = secondaryView();
        return secondary == null ? 0 : secondary.getWidth();
    }

    private int openLeft() {
        return revealsOnRight() ? closedLeft - revealRange() : closedLeft + revealRange();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (main != null) {
            closedLeft = main.getLeft();
            int range = revealRange();
            offset = Math.max(-range, Math.min(range, offset));
            main.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mainView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView() && revealRange() > 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int open = openLeft();
            return Math.max(Math.min(open, closedLeft), Math.min(left, Math.max(open, closedLeft)));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return revealRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left - closedLeft;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean towardsOpen = revealsOnRight() ? xvel < -minFlingVelocity : xvel > minFlingVelocity;
            boolean towardsClose = revealsOnRight() ? xvel > minFlingVelocity : xvel < -minFlingVelocity;
            boolean open;
            if (towardsOpen) {
                open = true;
            } else if (towardsClose) {
                open = false;
            } else {
                open = Math.abs(offset) > revealRange() / 2;
            }
            dragHelper.settleCapturedViewAt(open ? openLeft() : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }
    }
}

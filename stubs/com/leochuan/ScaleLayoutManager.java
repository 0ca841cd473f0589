// Stand-in for leochuan ViewPagerLayoutManager's ScaleLayoutManager (com.leochuan), written for this
// project: no registry serves that library. A linear layout manager (horizontal unless set otherwise)
// that keeps itemSpace px between items, lets the first and last item reach the centre, and shrinks and
// fades each item by its distance from the centre: the centred item at full size and maxAlpha, an item
// one place away at minScale and minAlpha. At most maxVisibleItemCount items around the centre are shown;
// moveSpeed scales how far the items move for a finger's move.
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out with LinearLayoutManager and pads them through an item decoration so the first
 * and last items can reach the centre. After each layout and scroll it rescales, fades and hides
 * the children by their distance from the centre. leochuan's ScaleLayoutManager instead extends
 * its own ViewPagerLayoutManager, which places items itself, so here LinearLayoutManager's methods
 * take the place of that base class's.
 */
public class ScaleLayoutManager extends LinearLayoutManager {

    private final int itemSpace;
    private final float minScale;
    private final float minAlpha;
    private final float maxAlpha;
    private final float moveSpeed;
    private final int maxVisibleItemCount;
    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            boolean horizontal = getOrientation() == HORIZONTAL;
            int half = itemSpace / 2;
            int start = half;
            int end = half;
            if (position == 0 || position == count - 1) {
                int parentSize = horizontal ? parent.getWidth() : parent.getHeight();
                int childSize = measuredSize(parent, view, horizontal);
                int edge = Math.max(half, (parentSize - childSize) / 2);
                if (position == 0) {
                    start = edge;
                }
                if (position == count - 1) {
                    end = edge;
                }
            }
            if (horizontal) {
                outRect.set(start, 0, end, 0);
            } else {
                outRect.set(0, start, 0, end);
            }
        }
    };

    public ScaleLayoutManager(Context context, int itemSpace) {
        this(new Builder(context, itemSpace));
    }

    private ScaleLayoutManager(Builder builder) {
        super(builder.context, builder.orientation, false);
        itemSpace = builder.itemSpace;
        minScale = builder.minScale;
        minAlpha = builder.minAlpha;
        maxAlpha = builder.maxAlpha;
        moveSpeed = builder.moveSpeed;
        maxVisibleItemCount = builder.maxVisibleItemCount;
    }

    private static int measuredSize(RecyclerView parent, View child, boolean horizontal) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int wanted = horizontal ? lp.width : lp.height;
        if (wanted > 0) {
            return wanted;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        child.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, lp.width), ViewGroup.getChildMeasureSpec(heightSpec, 0, lp.height));
        return horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(spacing);
        view.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(spacing);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyTransform();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(Math.round(dx * moveSpeed), recycler, state);
        applyTransform();
        return moveSpeed == 0 ? 0 : Math.round(scrolled / moveSpeed);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(Math.round(dy * moveSpeed), recycler, state);
        applyTransform();
        return moveSpeed == 0 ? 0 : Math.round(scrolled / moveSpeed);
    }

    private void applyTransform() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        int count = getChildCount();
        int centreIndex = -1;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCentre(child, horizontal) - centre);
            if (distance < nearest) {
                nearest = distance;
                centreIndex = i;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float size = (horizontal ? child.getWidth() : child.getHeight()) + itemSpace;
            float fraction = size <= 0 ? 0 : Math.min(1f, Math.abs(childCentre(child, horizontal) - centre) / size);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(maxAlpha - (maxAlpha - minAlpha) * fraction);
            boolean shown = maxVisibleItemCount <= 0 || Math.abs(i - centreIndex) <= maxVisibleItemCount / 2;
            child.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private float childCentre(View child, boolean horizontal) {
        return horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private int orientation = HORIZONTAL;
        private float minScale = 0.8f;
        private float minAlpha = 1f;
        private float maxAlpha = 1f;
        private float moveSpeed = 1f;
        private int maxVisibleItemCount = -1;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMinAlpha(float minAlpha) {
            this.minAlpha = minAlpha;
            return this;
        }

        public Builder setMaxAlpha(float maxAlpha) {
            this.maxAlpha = maxAlpha;
            return this;
        }

        public Builder setMoveSpeed(float moveSpeed) {
            this.moveSpeed = moveSpeed;
            return this;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(this);
        }
    }
}

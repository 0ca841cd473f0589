package com.tallerex.kepai.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that catches exceptions from layout and idle-scroll handling and
 * prints them.
 */
public class FixedStaggerLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Constructor used when layout manager is set in XML by RecyclerView attribute
     * "layoutManager".
     */
    public FixedStaggerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Creates a StaggeredGridLayoutManager with given parameters.
     *
     * @param spanCount   If orientation is vertical, spanCount is number of columns. If
     *                    orientation is horizontal, spanCount is number of rows.
     * @param orientation {@link #VERTICAL} or {@link #HORIZONTAL}
     */
    public FixedStaggerLayoutManager( int spanCount,int orientation) {
        super( spanCount,orientation );
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from this layout pass is printed and not rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The gap check runs only when scrolling becomes idle, with the same catch-and-print guard.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                super.onScrollStateChanged(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

// Stand-in for leochuan ViewPagerLayoutManager's PageSnapHelper (com.leochuan), written for this project:
// no registry serves that library. Snaps a RecyclerView so that one item sits in the centre after each
// fling or drag, moving at most one page at a time (RecyclerView's PagerSnapHelper).
package com.leochuan;

import androidx.recyclerview.widget.PagerSnapHelper;

public class PageSnapHelper extends PagerSnapHelper {

    public PageSnapHelper() {
        super();
    }
}

// Stand-in for hongyang's TagAdapter (com.zhy.view.flowlayout), written for this project: no registry
// serves it. It holds the tag data; TagFlowLayout asks it for one view per item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view that shows item t at position; parent supplies the layout params. */
    public abstract View getView(FlowLayout parent, int position, T t);
}

/*
 * Hands the bound WorkData to the adapter's onShareListener on each click, and ignores the click
 * if that listener is null. The listener is read at click time, so one set after binding still
 * applies.
 */
package myworks.adapter;

import android.view.View;

import com.tallerex.kepai.database.entity.WorkData;

import kotlin.jvm.functions.Function1;

public final class WorkItemClickListener implements View.OnClickListener {
    public final WorksAdapter adapter;
    public final WorkData model;

    public WorkItemClickListener(WorksAdapter worksAdapter, WorkData workData) {
        this.adapter = worksAdapter;
        this.model = workData;
    }

    @Override
    public final void onClick(View view) {
        WorksAdapter worksAdapter = this.adapter;
        WorkData workData = this.model;
        Function1 function1 = worksAdapter.onShareListener;
        if (function1 != null) {
            function1.invoke(workData);
        }
    }
}

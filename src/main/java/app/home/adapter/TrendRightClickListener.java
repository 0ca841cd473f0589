/*
 * Click listener for the right text of one trend row. It sends that text to the TrendAdapter's
 * onTrendClick, which is read at click time and skipped while null.
 */
package app.home.adapter;

import android.view.View;

import com.tallerex.kepai.models.TrendModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TrendRightClickListener implements View.OnClickListener {
    public final TrendAdapter owner;
    public final TrendModel $trend;

    @Override
    public final void onClick(View view) {
        TrendAdapter trendAdapter = this.owner;
        TrendModel trendModel = this.$trend;
        Intrinsics.checkNotNullParameter(trendAdapter, "this$0");
        Intrinsics.checkNotNullParameter(trendModel, "$model");
        Function1 onTrendClick = trendAdapter.onTrendClick;
        if (onTrendClick != null) {
            String right = trendModel.getRight();
            // A null right text is sent as an empty string, so the callback never receives null.
            // TrendListHandler already stores an empty string for a missing right entry.
            if (right == null)
                right = "";
            onTrendClick.invoke(right);
        }
    }

    public TrendRightClickListener(TrendAdapter trendAdapter, TrendModel trendModel) {
        this.owner = trendAdapter;
        this.$trend = trendModel;
    }
}

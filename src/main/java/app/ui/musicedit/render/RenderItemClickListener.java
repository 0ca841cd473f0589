/*
 * Handles taps on one item of the material list. It either reports a repeat tap on the selected
 * item or makes the tapped item the new selection, then records that the tap guide has been seen.
 * Selection lives in the adapter's selectedPosition, which every row's listener shares, while the
 * guide view it hides belongs only to this holder.
 */
package app.ui.musicedit.render;

import android.view.View;

import com.tallerex.kepai.models.RenderInfo;
import com.tallerex.kepai.models.RenderType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

public final class RenderItemClickListener implements View.OnClickListener {
    public final MaterialAdapter adapter;
    /**
     * This position is fixed when the listener is built and is not read again from the holder at
     * tap time.
     */
    public final int position;
    public final RenderInfo item;
    public final MaterialAdapter.MaterialViewHolder holder;

    public RenderItemClickListener(MaterialAdapter materialAdapter, int i, RenderInfo renderInfo, MaterialAdapter.MaterialViewHolder materialViewHolder) {
        this.adapter = materialAdapter;
        this.position = i;
        this.item = renderInfo;
        this.holder = materialViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final MaterialAdapter materialAdapter = this.adapter;
        final int i = this.position;
        final MaterialAdapter.MaterialViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(materialAdapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        // The story is only looked at when the already selected, non text / non recording item is tapped again
        String story = null;
        if (materialAdapter.selectedPosition == i && item.getType() != RenderType.TEXT.getValue() && item.getType() != RenderType.RECORD_VIDEO.getValue()) {
            story = item.getStory();
        }
        // A repeat tap on an item with a non-empty story goes to the selection-changed callback
        // and leaves the selection unchanged, with no redraw. For example, tapping selected row 3
        // again calls it with 3.
        if (story != null && story.length() != 0) {
            Function1 onSelectedItemClick = materialAdapter.getOnSelectionChanged();
            if (onSelectedItemClick != null) {
                onSelectedItemClick.invoke(Integer.valueOf(i));
            }
        } else {
            Function1 onItemClick = materialAdapter.getOnItemClick();
            if (onItemClick != null) {
                onItemClick.invoke(Integer.valueOf(i));
            }
            materialAdapter.selectedPosition = i;
            // The whole list is rebound, so the old row loses its highlight and the new one gains
            // it.
            materialAdapter.notifyDataSetChanged();
        }
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        KProperty<Object>[] properties = PrefsDelegatesKt.preferenceProperties;
        Intrinsics.checkNotNullParameter(store, "<this>");
        // Any tap dismisses the tap guide for good.
        PrefsDelegatesKt.setTapGuideFlag(store, true);
        holder.getBinding().guideView.setVisibility(View.INVISIBLE);
    }
}

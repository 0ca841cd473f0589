/*
 * Forwards a click on one avatar list item to the adapter's onItemClick callback, passing the
 * item's card view and the AvatarData bound to that holder.
 */
package app.avatar.picker;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.tallerex.kepai.database.entity.AvatarData;

import kotlin.jvm.functions.Function2;

public final class AvatarItemClickListener implements View.OnClickListener {
    public final AvatarAdapter adapter;
    public final AvatarAdapter.AvatarViewHolder holder;
    public final AvatarData model;

    public AvatarItemClickListener(AvatarAdapter adapter, AvatarAdapter.AvatarViewHolder holder, AvatarData model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, not at construction, so a callback set on the
        // adapter later still gets clicks; with none set the click is ignored.
        Function2 onItemClick = adapter.onItemClick;
        if (onItemClick != null) {
            CardView cvHolder = holder.binding.cvHolder;
            onItemClick.invoke(cvHolder, model);
        }
    }
}

/*
 * Click listener created for each bound TemplateAdapter item. It passes the holder's card view and
 * the model captured at bind time to the adapter's onItemClick callback. The callback is read from
 * the adapter at click time, not at construction, so a callback set later still takes effect.
 * Clicks are dropped while the callback is null.
 */
package app.home.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.tallerex.kepai.models.KePaiTemplateModel;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateCardClickListener implements View.OnClickListener {
    public final TemplateAdapter owner;
    public final TemplateAdapter.ViewHolder $this_with;
    public final KePaiTemplateModel $model;

    @Override
    public final void onClick(View view) {
        TemplateAdapter templateAdapter = this.owner;
        TemplateAdapter.ViewHolder viewHolder = this.$this_with;
        KePaiTemplateModel kePaiTemplateModel = this.$model;
        Intrinsics.checkNotNullParameter(templateAdapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "this$1");
        Intrinsics.checkNotNullParameter(kePaiTemplateModel, "$model");
        Function2 onItemClick = templateAdapter.onItemClick;
        if (onItemClick != null) {
            // The cvHolder card is passed, not the clicked view argument, so the callback gets the
            // card whichever view the listener is attached to.
            CardView cardView = viewHolder.binding.cvHolder;
            Intrinsics.checkNotNullExpressionValue(cardView, "binding.cvHolder");
            onItemClick.invoke(cardView, kePaiTemplateModel);
        }
    }

    public TemplateCardClickListener(TemplateAdapter templateAdapter, TemplateAdapter.ViewHolder viewHolder, KePaiTemplateModel kePaiTemplateModel) {
        this.owner = templateAdapter;
        this.$this_with = viewHolder;
        this.$model = kePaiTemplateModel;
    }
}

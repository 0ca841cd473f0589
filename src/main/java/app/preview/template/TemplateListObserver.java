/*
 * Pushes each new template list into the preview adapter, refreshes all items and scrolls to a
 * stored position.
 */
package app.preview.template;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity;
import com.tallerex.kepai.models.KePaiTemplateModel;

import java.util.List;

import app.player.controls.TemplateAdapter;
import app.databinding.LottieItemBinding2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class TemplateListObserver implements Observer<List<KePaiTemplateModel>> {
    public final TemplatePreviewActivity activity;
    /**
     * Shared mutable int holder whose element is read on every change, so the scroll target
     * follows later writes by any holder of the same ref.
     */
    public final Ref.IntRef index;

    public TemplateListObserver(TemplatePreviewActivity activity, Ref.IntRef index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onChanged(List<KePaiTemplateModel> list) {
        TemplateAdapter adapter = activity.getPreviewAdapter();
        // A mutable copy is handed over, so the adapter does not share the LiveData's own list.
        adapter.setModels(CollectionsKt.toMutableList(list));
        adapter.notifyDataSetChanged();
        ((LottieItemBinding2) activity.getBinding()).list.scrollToPosition(index.element);
    }
}

/*
 * Shows the name of each newly selected template model in the binding's info text view, replacing
 * whatever text was there before.
 */
package app.preview.template;

import androidx.lifecycle.Observer;

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity;
import com.tallerex.kepai.models.KePaiTemplateModel;

import app.databinding.LottieItemBinding2;

public final class TemplateNameObserver implements Observer<KePaiTemplateModel> {
    public final TemplatePreviewActivity activity;

    public TemplateNameObserver(TemplatePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(KePaiTemplateModel model) {
        ((LottieItemBinding2) activity.getBinding()).info.setText(model.getName());
    }
}

/*
 * Receives the materials loaded for a template and opens the render screen with them and the
 * template model captured at construction.
 */
package app.preview.template;

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.KePaiTemplateModel;

import io.reactivex.functions.Consumer;

/**
 * 拿到模板素材后打开渲染页面
 */
public final class RenderTemplateConsumer implements Consumer<TemplateMaterials> {
    public final TemplatePreviewActivity activity;
    public final KePaiTemplateModel model;

    public RenderTemplateConsumer(TemplatePreviewActivity activity, KePaiTemplateModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void accept(TemplateMaterials materials) {
        // Skips a null result and an activity that is already finishing, so no screen is started
        // from a page that is closing.
        if (materials != null && !activity.isFinishing()) {
            RenderActivity.start(activity, model, materials);
        }
    }
}

/*
 * Treats a click as a back press by sending it through the activity's OnBackPressedDispatcher, so
 * any registered back callbacks run before the default handling.
 */
package app.preview.template;

import android.view.View;

import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity;

/**
 * 点击时执行返回操作
 */
public final class PreviewBackClickListener implements View.OnClickListener {
    public final TemplatePreviewActivity activity;

    public PreviewBackClickListener(TemplatePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}

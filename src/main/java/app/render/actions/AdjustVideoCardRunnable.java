/*
 * Resizes the card_video view inside the controls ConstraintLayout to match the renderer
 * template's aspect ratio. It logs the template size, then compares the template ratio with the
 * container's. The card fills the container along whichever side is relatively longer, and the
 * other side is computed from the ratio. A missing template counts as ratio 1.
 */
package app.render.actions;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintSet;

import app.databinding.EditorBinding2;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.KePaiTemplateModel;

public final class AdjustVideoCardRunnable implements Runnable {
    public final RenderActivity activity;

    public AdjustVideoCardRunnable(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override
    public final void run() {
        RenderActivity baseActivity = this.activity;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        StringBuilder sb = new StringBuilder();
        KePaiTemplateModel template = baseActivity.renderer.getTemplate();
        Integer num = null;
        // Logs "width height " at error level with tag TAG, and either value prints as null when
        // there is no template.
        sb.append((Object) (template == null ? null : Integer.valueOf(template.getWidth())));
        sb.append(' ');
        KePaiTemplateModel template2 = baseActivity.renderer.getTemplate();
        if (!(template2 == null)) {
            num = template2.getHeight();
        }
        sb.append((Object) num);
        sb.append(' ');
        Log.e("TAG", sb.toString());
        KePaiTemplateModel template3 = baseActivity.renderer.getTemplate();
        float ratio = ((float) (template3 == null ? 1.0f : template3.getWidth())) / ((float) ((template3 == null ? 1.0f : template3.getHeight())));
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the current constraints first means applyTo changes only the card's width and
        // height and keeps every other constraint.
        constraintSet.clone(((EditorBinding2) baseActivity.getBinding()).controls);
        // Fit the video card inside the container while keeping the template's aspect ratio
        if (ratio > ((float) ((EditorBinding2) baseActivity.getBinding()).controls.getWidth()) / ((float) ((EditorBinding2) baseActivity.getBinding()).controls.getHeight())) {
            constraintSet.getConstraint(R.id.card_video).layout.mWidth = -1;
            constraintSet.getConstraint(R.id.card_video).layout.mHeight = (int) (((float) ((EditorBinding2) baseActivity.getBinding()).controls.getWidth()) / ratio);
        } else {
            constraintSet.getConstraint(R.id.card_video).layout.mHeight = -1;
            constraintSet.getConstraint(R.id.card_video).layout.mWidth = (int) (((float) ((EditorBinding2) baseActivity.getBinding()).controls.getHeight()) * ratio);
        }
        constraintSet.applyTo(((EditorBinding2) baseActivity.getBinding()).controls);
    }
}

/*
 * Completion callback of the change-face chain: it cancels the shared fake progress animator and
 * hides the progress panel. Because the chain observes on the main thread, both run on the UI
 * thread.
 */
package app.changeface;

import android.animation.ValueAnimator;
import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

import app.databinding.ItemProgressBinding;
import app.base.BaseBindingActivity;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class HideProgressOnComplete implements Action {
    public final ObjectRef fakePbAnimator;
    public final ChangeFaceActivity activity;

    public HideProgressOnComplete(ObjectRef fakePbAnimator, ChangeFaceActivity activity) {
        this.fakePbAnimator = fakePbAnimator;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((ValueAnimator) fakePbAnimator.element).cancel();
        ((ItemProgressBinding) ((BaseBindingActivity) activity).getBinding()).panel.setVisibility(View.GONE);
    }
}

package app.changeface;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.talvodex.weshot.cn.R;

import app.databinding.ItemProgressBinding;
import app.base.BaseBindingActivity;
import app.view.util.CommonUtilsKt;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Error handler of the change-face chain. It stops the fake progress and hides the panel; the
 * error is logged and the user is told that the request failed.
 */
public final class HideProgressOnError implements Consumer {
    public final ObjectRef fakePbAnimator;
    public final ChangeFaceActivity activity;

    public HideProgressOnError(ObjectRef fakePbAnimator, ChangeFaceActivity activity) {
        this.fakePbAnimator = fakePbAnimator;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        ((ValueAnimator) fakePbAnimator.element).cancel();
        ((ItemProgressBinding) ((BaseBindingActivity) activity).getBinding()).panel.setVisibility(View.GONE);
        Log.e("HideProgressOnError", "Change face request failed", (Throwable) obj);
        CommonUtilsKt.showToast(activity.getString(R.string.change_face_failed));
    }
}

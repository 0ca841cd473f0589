/*
 * RxJava Consumer that ignores its argument, shows the invalidate_file string resource as a toast
 * and then hides the render activity's loading indicator.
 */
package app.render.actions;

import io.reactivex.functions.Consumer;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.render.RenderActivity;
import app.view.util.CommonUtilsKt;

public final class InvalidFileConsumer2 implements Consumer {
    public final RenderActivity activity;

    @Override
    public final void accept(Object p0) {
        // The message is resolved from the activity's resources on each call.
        String message = activity.getString(R.string.invalidate_file);
        CommonUtilsKt.showToast(message);
        activity.hideLoading();
    }
    public InvalidFileConsumer2(RenderActivity activity) {
        this.activity = activity;
    }
}

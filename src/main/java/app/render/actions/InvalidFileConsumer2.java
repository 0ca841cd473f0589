package app.render.actions;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.render.RenderActivity;
import app.view.util.CommonUtilsKt;

public final class InvalidFileConsumer2 implements k.a.r.b {
    public final RenderActivity activity;

    @Override
    public final void a(Object p0) {
        String message = activity.getString(R.string.invalidate_file);
        CommonUtilsKt.showToast(message);
        activity.hideLoading();
    }
    public InvalidFileConsumer2(RenderActivity activity) {
        this.activity = activity;
    }
}

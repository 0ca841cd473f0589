package app.camera.capture;

import android.widget.ImageView;

import app.view.util.CommonUtilsKt;

import com.talvodex.weshot.cn.R;

public final class SketchGuideObserver implements h.q.q_2 {
    public final RecordActivity activity;

    @Override
    public final void a(Object o) {
        RecordActivity activity = this.activity;
        // Each emitted path starts a new load into the sketch_guide view.
        String path = (String) o;
        i.c.a.g_2 request = i.c.a.b.g(activity).n();
        request.J = path;
        request.M = true;
        request.y((ImageView) CommonUtilsKt.findView(activity, R.id.sketch_guide));
    }

    public SketchGuideObserver(RecordActivity activity) {
        this.activity = activity;
    }
}

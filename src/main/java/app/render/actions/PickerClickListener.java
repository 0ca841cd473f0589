package app.render.actions;

import android.view.View;

import app.media.MediaUtils;
import com.tallerex.kepai.activity.render.RenderActivity;

public final class PickerClickListener implements View.OnClickListener {
    public final RenderActivity activity;

    @Override
    public final void onClick(View view) {
        // Configures the picker through m0 and l0, then passes 100010 to a; the menu is dismissed
        // only after that call.
        i.k.a.a.m0 selector = new i.k.a.a.m0(activity);
        i.k.a.a.l0 model = new i.k.a.a.l0(selector, 2);
        model.b(MediaUtils.getImageEngine());
        i.k.a.a.w0.a config = model.a_4;
        config.z = 1;
        config.A = 1;
        config.K = 4;
        config.y = 1;
        config.h0 = false;
        config.i0 = false;
        config.j0 = false;
        config.d0 = false;
        config.Y = true;
        config.m0 = false;
        config.Z = false;
        config.w0 = false;
        config.e0 = false;
        config.t0 = 0;
        config.p0 = false;
        config.u0 = false;
        config.v0 = false;
        model.c(false);
        i.k.a.a.w0.a config2 = model.a_4;
        config2.z0 = true;
        config2.E = 90;
        model.d(0);
        model.a_4.o1 = true;
        model.a(100010);
        activity.dismissMenu();
    }
    public PickerClickListener(RenderActivity activity) {
        this.activity = activity;
    }
}

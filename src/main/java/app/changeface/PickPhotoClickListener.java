package app.changeface;

import android.view.View;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

import app.engine.ChaseGlideEngine;

import i.k.a.a.l0;
import i.k.a.a.m0;

public final class PickPhotoClickListener implements View.OnClickListener {
    public final ChangeFaceActivity activity;

    @Override
    public final void onClick(View v) {
        // gallery picker whose result comes back with request code 188
        m0 selector = new m0(activity);
        l0 model = new l0(selector, 1);
        model.b(ChaseGlideEngine.createGlideEngine());
        i.k.a.a.w0.a config = model.a_4;
        config.z = 1;
        config.A = 1;
        config.K = 4;
        config.y = 1;
        config.h0 = true;
        config.i0 = false;
        config.d0 = true;
        config.Y = true;
        config.m0 = false;
        config.Z = true;
        config.P = 100;
        config.w0 = false;
        config.e0 = false;
        config.t0 = 0;
        config.p0 = false;
        config.q0 = R.color.black_overlay;
        config.u0 = true;
        config.v0 = false;
        model.c(false);
        // Re-reads model.a_4 after model.c(false), so the writes below go to whatever config the
        // model holds at that point.
        config = model.a_4;
        config.z0 = true;
        config.E = 90;
        model.d(0);
        model.a_4.o1 = false;
        // 188 stays distinct from 100 and 101, the selfie request codes, so the results can be
        // told apart. All config writes must come before this last call.
        model.a(188);
    }

    public PickPhotoClickListener(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}

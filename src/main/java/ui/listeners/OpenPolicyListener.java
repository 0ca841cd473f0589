package ui.listeners;

import android.content.Context;
import android.view.View;

import app.view.util.CommonUtilsKt;

/**
 * A stateless, shared click listener that opens the terms of use. It takes the Context from the
 * clicked view, so one instance serves any view.
 */
public final class OpenPolicyListener implements View.OnClickListener {
    public static final OpenPolicyListener INSTANCE = new OpenPolicyListener();

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        CommonUtilsKt.openTermsOfUse(context);
    }
}

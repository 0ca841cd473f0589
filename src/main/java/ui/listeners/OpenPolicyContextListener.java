package ui.listeners;

import android.content.Context;
import android.view.View;

import app.view.util.CommonUtilsKt;

/**
 * A click listener that opens the terms of use through openTermsOfUse. It uses the Context stored
 * at construction, not the clicked view's.
 */
public final class OpenPolicyContextListener implements View.OnClickListener {
    public final Context context;

    public OpenPolicyContextListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        CommonUtilsKt.openTermsOfUse(context);
    }
}

/*
 * A click listener that opens the privacy policy through openPrivacyPolicy. It uses the Context
 * stored at construction, not the clicked view's.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;

import app.view.util.CommonUtilsKt;

public final class OpenAgreementContextListener implements View.OnClickListener {
    public final Context context;

    public OpenAgreementContextListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        CommonUtilsKt.openPrivacyPolicy(context);
    }
}

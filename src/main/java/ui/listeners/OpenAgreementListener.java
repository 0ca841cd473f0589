/*
 * A stateless, shared click listener that opens the privacy policy. It takes the Context from
 * whichever view is clicked, so one instance serves any view.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;

import app.view.util.CommonUtilsKt;

public final class OpenAgreementListener implements View.OnClickListener {
    public static final OpenAgreementListener INSTANCE = new OpenAgreementListener();

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        CommonUtilsKt.openPrivacyPolicy(context);
    }
}

package app.purchase.ui;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

/**
 * Opens the privacy policy (tv_pp), while ActivityCloseClickListener opens the terms of use.
 */
public final class BackNavigateClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        CommonUtilsKt.openPrivacyPolicy(activity);
    }

    public BackNavigateClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

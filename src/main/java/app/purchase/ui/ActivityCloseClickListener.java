package app.purchase.ui;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

/**
 * Opens the terms of use (tv_tou), while BackNavigateClickListener opens the privacy policy.
 */
public final class ActivityCloseClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        CommonUtilsKt.openTermsOfUse(activity);
    }

    public ActivityCloseClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

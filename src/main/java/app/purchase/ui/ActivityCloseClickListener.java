package app.purchase.ui;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

/**
 * Closes the purchase screen through closeActivity, while BackNavigateClickListener uses the
 * navigateBack helper instead.
 */
public final class ActivityCloseClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        PurchaseActivity activity = this.activity;
        CommonUtilsKt.closeActivity(activity);
    }

    public ActivityCloseClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

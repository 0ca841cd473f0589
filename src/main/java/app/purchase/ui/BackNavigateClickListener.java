package app.purchase.ui;

import android.view.View;

import app.view.util.CommonUtilsKt;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

/**
 * Goes back through navigateBack, while ActivityCloseClickListener closes the screen with
 * closeActivity instead.
 */
public final class BackNavigateClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        PurchaseActivity activity = this.activity;
        CommonUtilsKt.navigateBack(activity);
    }

    public BackNavigateClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

/*
 * Forwards each tap to startPurchase on the PurchaseActivity it was built with.
 */
package app.purchase.ui;

import android.view.View;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startPurchase();
    }

    public PurchaseClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

/*
 * Marks the tapped view as selected and makes the third catalog SKU the activity's selectedSku.
 */
package app.purchase.ui;

import android.view.View;

import app.ui.base.ProductCatalog;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

import app.billing.model.Sku;

public final class SkuThirdClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        activity.updateSelected(view);
        // Index 2 of ProductCatalog.skus; the catalog needs at least three entries.
        activity.selectedSku = (Sku) ProductCatalog.skus.get(2);
    }

    public SkuThirdClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

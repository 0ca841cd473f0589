/*
 * Marks the tapped view as selected and makes the first catalog SKU the activity's selectedSku.
 */
package app.purchase.ui;

import android.view.View;

import app.ui.base.ProductCatalog;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

import app.billing.model.Sku;

public final class SkuFirstClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        activity.updateSelected(view);
        // Index 0 of ProductCatalog.skus; the catalog needs at least one entry.
        activity.selectedSku = (Sku) ProductCatalog.skus.get(0);
    }

    public SkuFirstClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

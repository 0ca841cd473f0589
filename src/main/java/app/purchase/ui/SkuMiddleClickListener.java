/*
 * Marks the tapped view as selected and makes the second catalog SKU the activity's selectedSku.
 */
package app.purchase.ui;

import android.view.View;

import app.ui.base.ProductCatalog;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

import app.billing.model.Sku;

public final class SkuMiddleClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        activity.updateSelected(view);
        // Index 1 of ProductCatalog.skus; the catalog needs at least two entries.
        activity.selectedSku = (Sku) ProductCatalog.skus.get(1);
    }

    public SkuMiddleClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

/*
 * Sets the pay sheet's root view to INVISIBLE; HideOverlayClickListener runs it as the end action
 * of its slide-out.
 */
package app.purchase.ui;

import android.view.View;

import app.base.BaseBindingActivity;

import app.databinding.PurchaseDialogBinding;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

public final class HideBannerRunnable implements Runnable {
    public final PurchaseActivity activity;

    @Override
    public final void run() {
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.rootView.setVisibility(View.INVISIBLE);
    }

    public HideBannerRunnable(PurchaseActivity activity) {
        this.activity = activity;
    }
}

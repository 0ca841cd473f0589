/*
 * Opens the pay sheet: the root becomes visible, the mask fades from 0 to 0.6 alpha, and the
 * content slides up from one full height below its place.
 */
package app.purchase.ui;

import android.view.View;

import app.base.BaseBindingActivity;

import app.databinding.PurchaseDialogBinding;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

public final class ShowOverlayClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.rootView.setVisibility(View.VISIBLE);
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.mask.setAlpha(0.0F);
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.mask.animate().alpha(0.6F);
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.content.setTranslationY(((PurchaseDialogBinding) activity.getBinding()).paySheet.content.getHeight());
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.content.animate().translationY(0.0F);
    }

    public ShowOverlayClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

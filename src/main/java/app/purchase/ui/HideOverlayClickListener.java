/*
 * Closes the pay sheet: the mask fades to transparent while the content slides down by its own
 * height, and the root is hidden once the slide ends.
 */
package app.purchase.ui;

import android.view.View;

import app.databinding.PurchaseDialogBinding;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

public final class HideOverlayClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.mask.animate().alpha(0.0F);
        ((PurchaseDialogBinding) activity.getBinding()).paySheet.content.animate().translationY(((PurchaseDialogBinding) activity.getBinding()).paySheet.content.getHeight()).withEndAction(new HideBannerRunnable(activity));
    }

    public HideOverlayClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

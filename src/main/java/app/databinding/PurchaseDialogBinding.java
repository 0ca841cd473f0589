package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tallerex.kepai.customviews.PurchaseView;

/**
 * ViewBinding implementation.
 */
public final class PurchaseDialogBinding implements ViewBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final Button btnContinue;

    @NonNull public final ImageView ivBack;

    @NonNull public final ImageView ivTop;

    @NonNull public final View line;

    /**
     * paySheet is a NestedBinding, so its views are reached as paySheet.tvWxPay and the like, not
     * directly on this binding.
     */
    @NonNull public final NestedBinding paySheet;

    @NonNull public final PurchaseView purchaseMonthly;

    @NonNull public final PurchaseView purchaseWeekly;

    @NonNull public final PurchaseView purchaseYearly;

    @NonNull public final TextView tvPp;

    @NonNull public final TextView tvRestore;

    @NonNull public final TextView tvTou;

    /**
     * The PurchaseView arguments come in the order monthly, weekly, yearly, and the text views
     * in the order pp, restore, tou.
     * Each is assigned by name, so callers must keep that order.
     */
    public PurchaseDialogBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull Button button,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout content,
            @NonNull ImageView image, @NonNull ImageView imageCamera, @NonNull View line,
            @NonNull NestedBinding nested, @NonNull View rest, @NonNull PurchaseView oneBtn,
            @NonNull PurchaseView threeBtn, @NonNull PurchaseView twoBtn,
            @NonNull TextView txtBtn, @NonNull TextView txtOne, @NonNull TextView txtThree,
            @NonNull TextView txtTwo, @NonNull TextView txtWave, @NonNull TextView txtWaveThree) {
        this.rootView = rootView;
        this.btnContinue = button;
        this.ivBack = image;
        this.ivTop = imageCamera;
        this.line = line;
        this.paySheet = nested;
        this.purchaseMonthly = oneBtn;
        this.purchaseWeekly = threeBtn;
        this.purchaseYearly = twoBtn;
        this.tvPp = txtOne;
        this.tvRestore = txtThree;
        this.tvTou = txtTwo;
    }

    /**
     * Returns the root ConstraintLayout passed in.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}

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

    @NonNull public final Button button;

    @NonNull public final ImageView image;

    @NonNull public final View line;

    /**
     * nested is a NestedBinding, so its views are reached as nested.txtOne and the like, not
     * directly on this binding.
     */
    @NonNull public final NestedBinding nested;

    @NonNull public final PurchaseView oneBtn;

    @NonNull public final PurchaseView threeBtn;

    @NonNull public final PurchaseView twoBtn;

    @NonNull public final TextView txtOne;

    @NonNull public final TextView txtThree;

    @NonNull public final TextView txtTwo;

    /**
     * The PurchaseView arguments come in the order one, three, two, and so do the txt text views.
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
        this.button = button;
        this.image = image;
        this.line = line;
        this.nested = nested;
        this.oneBtn = oneBtn;
        this.threeBtn = threeBtn;
        this.twoBtn = twoBtn;
        this.txtOne = txtOne;
        this.txtThree = txtThree;
        this.txtTwo = txtTwo;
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

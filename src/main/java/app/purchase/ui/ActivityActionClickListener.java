package app.purchase.ui;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

/**
 * Keeps no state of its own; every tap goes back through the back-pressed dispatcher of the
 * activity it was built with.
 */
public final class ActivityActionClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public ActivityActionClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }
}

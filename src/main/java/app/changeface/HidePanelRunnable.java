/*
 * Hides the progress layout's inner panel with INVISIBLE, so the panel keeps its space in the
 * layout instead of collapsing as it would with GONE.
 */
package app.changeface;

import android.view.View;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;

import app.databinding.ItemProgressBinding;

public final class HidePanelRunnable implements Runnable {
    public final ChangeFaceActivity activity;

    @Override
    public final void run() {
        ((ItemProgressBinding) activity.getBinding()).innerBinding.rootView.setVisibility(View.INVISIBLE);
    }

    public HidePanelRunnable(ChangeFaceActivity activity) {
        this.activity = activity;
    }
}

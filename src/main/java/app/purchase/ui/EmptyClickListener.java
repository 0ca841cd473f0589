package app.purchase.ui;

import android.view.View;

/**
 * Shared singleton; registering it makes the view clickable, so taps stop there.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        // Consumes the click without doing anything.
    }
}

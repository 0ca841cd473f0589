package app.purchase.ui;

import android.view.View;

/**
 * Shared singleton; registering it makes the view clickable, so taps stop there.
 */
public final class IgnoreClickListener implements View.OnClickListener {
    public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

    @Override
    public final void onClick(View view) {
        // Consumes the click without doing anything.
    }
}

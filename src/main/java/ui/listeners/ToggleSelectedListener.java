package ui.listeners;

import android.view.View;

/**
 * A stateless, shared click listener that flips the selected state of whichever view is clicked.
 */
public final class ToggleSelectedListener implements View.OnClickListener {
    public static final ToggleSelectedListener INSTANCE = new ToggleSelectedListener();

    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}

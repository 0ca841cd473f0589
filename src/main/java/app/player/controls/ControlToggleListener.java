package app.player.controls;

import android.view.View;

import i.g.a.a.v0;

import m.p.c.q_2;

/**
 * The play button's visibility is set before f is called, so the button is visible exactly when f
 * receives false.
 */
public final class ControlToggleListener implements View.OnClickListener {
    public final q_2 player;
    public final ControlsAdapter.ItemHolder holder;

    @Override
    public final void onClick(View view) {
        q_2 player = this.player;
        ControlsAdapter.ItemHolder holder = this.holder;
        if (((v0) player.e).q()) {
            holder.binding.playButton.setVisibility(View.VISIBLE);
            ((v0) player.e).f(false);
        } else {
            holder.binding.playButton.setVisibility(View.INVISIBLE);
            ((v0) player.e).f(true);
        }
    }

    public ControlToggleListener(q_2 player, ControlsAdapter.ItemHolder holder) {
        this.player = player;
        this.holder = holder;
    }
}
